package com.norretor.apps.iq_test.login.helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.Logger;
import com.norretor.apps.iq_test.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * Wraps a Games API client whose connection state stands for Play Games sign-in: onConnected
 * reports signed in, and a failure with no sign-in in progress reports signed out.
 */
public class GooglePlayGamesHelper implements
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = "GooglePlayGamesHelper";

    /**
     * Interface for communicating with listeners.
     */
    public interface GooglePlayGamesHelperListener {
        void onSignInToGooglePlayGamesFailed();
        void onSignedInToGooglePlayGames();
        void onSignedOutFromGooglePlayGames();
    }

    // Google Play related constants
    public static final int REQUEST_CODE_GAMES_SIGN_IN = 101;

    // Setup fields
    private GoogleApiClient googleApiClient;
    /**
     * Marks that the next connection failure follows loginToPlayGames and may launch a resolution;
     * it is cleared once acted on.
     */
    private boolean signInStarted;
    /**
     * Set while a resolution is pending. It is cleared when the result returns in onActivityResult
     * or when sending the resolution fails.
     */
    private boolean isResolvingConnectionFailure;

    /**
     * Weak reference to {@link GooglePlayGamesHelperListener} to communicate with listeners.
     */
    private WeakReference<GooglePlayGamesHelperListener> listenerReference;

    /**
     * Helper for Google Play related processing.
     *
     * @param context            activity context
     * @param gamesHelperListener {@link GooglePlayGamesHelperListener} communicator
     */
    public GooglePlayGamesHelper(Activity context, GooglePlayGamesHelperListener gamesHelperListener) {
        listenerReference = new WeakReference<>(gamesHelperListener);

        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();
    }

    /**
     * Connects to the Google API client.
     */
    public void start() {
        Logger.d(TAG, "Connecting to Google API client");
        googleApiClient.connect();
    }

    /**
     * Disconnects from the Google API client if connected.
     */
    public void stop() {
        Logger.d(TAG, "Disconnecting from Google API client");
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Get the connection state of {@link #googleApiClient}.
     *
     * @return true if signed in
     */
    public boolean isSignedIn() {
        // Null-checked so it returns false after destroy().
        return googleApiClient != null && googleApiClient.isConnected();
    }

    /**
     * Request sign in to Google Play Games.
     */
    public void loginToPlayGames() {
        Logger.d(TAG, "Proceeding to sign in to Google Play Games");
        signInStarted = true;
        isResolvingConnectionFailure = false;

        // Disconnecting first makes connect run a fresh attempt under the flags just set.
        googleApiClient.disconnect();
        googleApiClient.connect();
    }

    /**
     * Get the intent for showing all leaderboards on the Google Play Games app.
     *
     * @return Google Play Games intent
     */
    public Intent getAllLeaderboardsIntent() {
        // The leaderboard intents and submitScore use the client directly, so call them only while
        // isSignedIn() is true.
        return Games.Leaderboards.getAllLeaderboardsIntent(googleApiClient);
    }

    /**
     * Get the intent for showing the specified leaderboard on the Google Play Games app.
     *
     * @return Google Play Games intent
     */
    public Intent getLeaderboardIntent(String leaderboardId) {
        return Games.Leaderboards.getLeaderboardIntent(googleApiClient, leaderboardId);
    }

    /**
     * Submit score to the specified leaderboard.
     *
     * @param score          user score
     * @param leaderboardId leaderboard identity
     */
    public void submitScore(int score, String leaderboardId) {
        // The submission result is not observed, so a failed submission goes unreported.
        Games.Leaderboards.submitScoreImmediate(googleApiClient, leaderboardId, score);
    }

    /**
     * Processes activity results for Google Play Games sign in requests.
     *
     * @return true if the result was processed for Google Play related requests
     */
    public boolean onActivityResult(int requestCode, int responseCode) {
        // Resolutions from onConnectionFailed use REQUEST_CODE_GAMES_SIGN_IN, so their results
        // return here. On RESULT_OK, reconnecting leads to onConnected and the signed-in callback.
        // Any other code, including cancel, reports sign-in failure.
        boolean handled = false;

        switch (requestCode) {
            case REQUEST_CODE_GAMES_SIGN_IN:
                signInStarted = false;
                isResolvingConnectionFailure = false;
                handled = true;

                if (responseCode == Activity.RESULT_OK) {
                    Logger.d(TAG, "OnActivityResult Sign In OK");
                    googleApiClient.connect();
                } else {
                    Logger.d(TAG, "OnActivityResult Sign In Failed");
                    if (Utils.isWeakReferenceSet(listenerReference)) {
                        listenerReference.get().onSignInToGooglePlayGamesFailed();
                    }
                }

                break;
        }

        return handled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only a failure following loginToPlayGames launches a resolution, once per attempt;
        // signInStarted is cleared first.
        Logger.d(TAG, "Connection failed");

        // Attempt to resolve failure
        if (isResolvingConnectionFailure) {
            Logger.d(TAG, "Already resolving connection, returning");
            // already resolving
            return;
        }

        if (signInStarted) {
            // The error is in signing in
            signInStarted = false;

            if (connectionResult.hasResolution()) {
                // try and resolve the connection failure:
                try {
                    Logger.d(TAG, "Attempting to resolve connection");
                    // The cast holds because the constructor built the client from an Activity.
                    // The flag is set only after the resolution launches.
                    connectionResult.startResolutionForResult((Activity) googleApiClient.getContext(), REQUEST_CODE_GAMES_SIGN_IN);
                    isResolvingConnectionFailure = true;
                } catch (IntentSender.SendIntentException e) {
                    // The intent was canceled before it was sent; reconnect
                    Logger.e(TAG, "Exception while attempting to resolve connection");
                    AppTracker.trackException(e);

                    isResolvingConnectionFailure = false;
                    googleApiClient.connect();
                }

            } else {
                // cannot resolve connection
                Logger.d(TAG, "Connection cannot be resolved");
                if (Utils.isWeakReferenceSet(listenerReference)) {
                    listenerReference.get().onSignInToGooglePlayGamesFailed();
                }
            }

        } else {
            // Also reached by the automatic connect from start() when the user isn't signed in, so
            // that case is reported as signed out.
            Logger.d(TAG, "Signed out from Google Play Games");
            if (Utils.isWeakReferenceSet(listenerReference)) {
                listenerReference.get().onSignedOutFromGooglePlayGames();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConnected(Bundle bundle) {
        Logger.d(TAG, "Connected to Google APIs");
        if (Utils.isWeakReferenceSet(listenerReference)) {
            listenerReference.get().onSignedInToGooglePlayGames();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConnectionSuspended(int i) {
        Logger.d(TAG, "Connection suspended, attempting to reconnect");
        // Reconnects immediately on every suspension, with no retry limit.
        googleApiClient.connect();
    }

    /**
     * Must be called when listener presence is no longer needed. Disconnects from Google API client.
     */
    public void destroy() {
        // This must be the last call: start, stop, loginToPlayGames and the leaderboard methods
        // use the client without a null check.
        Logger.d(TAG, "Destroying GooglePlayGamesHelper");

        if (Utils.isWeakReferenceSet(listenerReference)) {
            listenerReference.clear();
        }

        if (googleApiClient != null) {
            // Disconnecting also cancels a connection attempt still in progress.
            if (googleApiClient.isConnected() || googleApiClient.isConnecting()) {
                googleApiClient.disconnect();
            }
            googleApiClient = null;
        }

        listenerReference = null;
    }
}

package com.norretor.apps.iq_test.login.helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.data.managers.SessionManager;
import com.norretor.apps.iq_test.login.dependencies.LoginComponent;
import com.norretor.apps.iq_test.login.models.GoogleLoginFields;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.Logger;
import com.norretor.apps.iq_test.utils.Utils;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Wraps a GoogleApiClient for Google sign-in, then logs into this app through SessionManager using
 * the returned ID token. The host activity must forward start, stop, destroy and activity results
 * here.
 */
public class GoogleLoginHelper implements
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = "GoogleLoginHelper";

    /**
     * Interface for communicating with listeners.
     */
    public interface GoogleLoginListener {
        /**
         * After a successful validation, onGoogleLoginCompleted or
         * onGoogleLoginCompletedWithFailure follows when the login request returns true or false,
         * and onGoogleLoginFailed follows when it errors.
         */
        void onGoogleValidationSuccessful(String userName);
        void onGoogleValidationFailed();
        void onGoogleLoginCompleted();
        void onGoogleLoginCompletedWithFailure();
        void onGoogleLoginFailed(Throwable throwable);
    }

    // Google sign in related constants
    public static final int REQUEST_CODE_GOOGLE_SIGN_IN = 10;

    // Setup fields
    @Inject
    SessionManager sessionManager;

    private GoogleApiClient googleApiClient;
    /**
     * Marks that the next connection failure belongs to a sign-in the user started; only then is a
     * resolution attempted.
     */
    private boolean signInStarted;
    /**
     * Set while a resolution is showing so repeated failures don't launch a second one. Apart from
     * the failed-send path, only performGoogleValidation clears it.
     */
    private boolean isResolvingConnectionFailure;

    /**
     * Weak reference to {@link GoogleLoginListener} to communicate with listeners.
     */
    private WeakReference<GoogleLoginListener> listenerReference;

    /**
     * Helper for Google related processing.
     *
     * @param component          login component required for injections
     * @param context            activity context
     * @param googleLoginListener {@link GoogleLoginListener} communicator
     */
    public GoogleLoginHelper(LoginComponent component, Activity context, GoogleLoginListener googleLoginListener) {
        component.inject(this);
        listenerReference = new WeakReference<>(googleLoginListener);

        // loginWithGoogle sends the ID token requested here; without requestIdToken, getIdToken()
        // returns null.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.google_oauth_client_id))
                .requestEmail()
                .build();

        // The Activity becomes the client's context, and onConnectionFailed casts getContext()
        // back to Activity to launch resolutions.
        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Connects to the Google API client.
     */
    public void start() {
        Logger.d(TAG, "Connecting to Google API client");
        // Must not be called after destroy(), which nulls the client.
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
     * Validate user with the Google API.
     */
    public void performGoogleValidation(Activity context) {
        // Set before launching so a connection failure during this sign-in is resolved rather than
        // ignored. The resolving flag is reset so an earlier resolution cannot swallow this
        // attempt.
        signInStarted = true;
        isResolvingConnectionFailure = false;

        final Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        context.startActivityForResult(intent, REQUEST_CODE_GOOGLE_SIGN_IN);
    }

    /**
     * Processes activity results for Google sign in requests.
     *
     * @return true if the result was processed for Google sign in requests
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "OnActivityResult");
        boolean handled = false;

        switch (requestCode) {
            case REQUEST_CODE_GOOGLE_SIGN_IN:
                handled = true;
                Logger.d(TAG, "Result code: " + resultCode);

                // resultCode is only logged; the outcome comes from the result in data.
                // Resolutions from onConnectionFailed reuse this request code, so their results
                // are also read here as sign-in results.
                final GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result != null && result.isSuccess()) {
                    final GoogleSignInAccount account = result.getSignInAccount();
                    onGoogleValidationSuccessful(account);
                } else {
                    Logger.d(TAG, "Google sign in failed");
                    onGoogleValidationFailed();
                }

                break;
        }

        return handled;
    }

    /**
     * Take action when Google validation is successful.
     *
     * @param account signed in account response
     */
    private void onGoogleValidationSuccessful(final GoogleSignInAccount account) {
        Logger.d(TAG, "Google validation successful");
        // The listener is held weakly, so each callback checks the reference before calling it.
        if (Utils.isWeakReferenceSet(listenerReference)) {
            listenerReference.get().onGoogleValidationSuccessful(account.getDisplayName());
        }

        // getPhotoUrl() can be null for an account without a photo; null is passed on instead of
        // calling toString on it.
        final String photoUrl;
        if (account.getPhotoUrl() == null) {
            photoUrl = null;
        } else {
            photoUrl = account.getPhotoUrl().toString();
        }

        final GoogleLoginFields loginFields = new GoogleLoginFields(
                account.getEmail(),
                account.getId(),
                account.getDisplayName(),
                photoUrl,
                15
        );

        // The request runs on the io scheduler, and both outcomes arrive on the main thread. A
        // false emission is a completed login that failed, not an error.
        sessionManager.loginWithGoogle(loginFields, account.getIdToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Boolean loginSuccessful) -> onGoogleLoginCompleted(loginSuccessful),
                        (Throwable throwable) -> onGoogleLoginError(throwable));
    }

    /**
     * Take action when login to this app is completed, whether it was successful or not.
     *
     * @param loginSuccessful true if login to this app is successful
     */
    final void onGoogleLoginCompleted(boolean loginSuccessful) {
        Logger.d(TAG, "Google login completed");
        if (Utils.isWeakReferenceSet(listenerReference)) {
            if (loginSuccessful) {
                listenerReference.get().onGoogleLoginCompleted();
            } else {
                listenerReference.get().onGoogleLoginCompletedWithFailure();
            }
        }
    }

    /**
     * Take action when Google validation fails.
     */
    private void onGoogleValidationFailed() {
        Logger.e(TAG, "Google validation failed!");
        if (Utils.isWeakReferenceSet(listenerReference)) {
            listenerReference.get().onGoogleValidationFailed();
        }
    }

    /**
     * Take action when an error occurred for login to this app.
     *
     * @param throwable the throwable from the login request
     */
    final void onGoogleLoginError(final Throwable throwable) {
        Logger.d(TAG, "Google Login failed with an exception");
        AppTracker.trackException(throwable);

        if (Utils.isWeakReferenceSet(listenerReference)) {
            listenerReference.get().onGoogleLoginFailed(throwable);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only a failure after performGoogleValidation is acted on, and only once per attempt,
        // because signInStarted is cleared before resolving. Failures outside sign-in are only
        // logged.
        Logger.e(TAG, "Google API connection failed");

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
                    // The resolving flag is set only after launching succeeds; if sending throws,
                    // the client reconnects instead.
                    connectionResult.startResolutionForResult((Activity) googleApiClient.getContext(),
                            REQUEST_CODE_GOOGLE_SIGN_IN);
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
                    onGoogleValidationFailed();
                }
            }

        } else {
            Logger.d(TAG, "Signed out from Google");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Connecting starts nothing; the sign-in flow begins only in performGoogleValidation.
        Logger.d(TAG, "Google API connected");
        // Connected to Google Play services.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConnectionSuspended(int i) {
        Logger.d(TAG, "Connection suspended");
        // Reconnects immediately on every suspension, with no retry limit.
        googleApiClient.connect();
    }

    /**
     * Must be called when listener presence is no longer needed. Disconnects from Google API client.
     */
    public void destroy() {
        // This must be the last call: start, stop and performGoogleValidation use the client
        // without a null check.
        if (Utils.isWeakReferenceSet(listenerReference)) {
            listenerReference.clear();
        }

        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
            googleApiClient = null;
        }

        listenerReference = null;
    }
}

/*
 * Shows the Facebook and Google sign-in buttons and drives each login through three steps: the
 * chosen helper validates the account, the helper completes the login, then a Google Play Games
 * sign-in runs. A progress dialog appears when validation succeeds and is hidden on failure, on
 * error, or when the Play Games step reports back. The main activity opens only after that step,
 * and only if the session manager reports a logged-in user. Failed steps show a snackbar whose
 * retry button restarts validation for the same provider.
 */
package com.norretor.apps.iq_test.login.fragments;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.norretor.apps.iq_test.LoginActivity;
import com.norretor.apps.iq_test.MainActivity;
import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.core.BaseFragment;
import com.norretor.apps.iq_test.data.managers.SessionManager;
import com.norretor.apps.iq_test.login.dependencies.LoginComponent;
import com.norretor.apps.iq_test.login.helpers.FacebookLoginHelper;
import com.norretor.apps.iq_test.login.helpers.GoogleLoginHelper;
import com.norretor.apps.iq_test.login.helpers.GooglePlayGamesHelper;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.AdManager;
import com.norretor.apps.iq_test.utils.Logger;
import com.norretor.apps.iq_test.utils.Utils;

import javax.inject.Inject;

public class SignInFragment extends BaseFragment implements FacebookLoginHelper.FacebookHelperListener, GoogleLoginHelper.GoogleLoginListener, GooglePlayGamesHelper.GooglePlayGamesHelperListener {
    private static final String TAG = "SignInFragment";

    private FacebookLoginHelper facebookHelper;
    private GoogleLoginHelper googleHelper;
    private GooglePlayGamesHelper googlePlayGamesHelper;

    /**
     * Kept so the login helpers can be constructed with the same component that injected this
     * fragment.
     */
    private LoginComponent loginComponent;
    @Inject
    SessionManager sessionManager;
    @Inject
    AppTracker appTracker;
    @Inject
    AdManager adManager;

    /**
     * Holds the latest snackbar so a button click can dismiss it before starting a new attempt.
     */
    private Snackbar snackbar;

    /**
     * Login type codes, used only to choose the tracked user type and the retry action.
     */
    private static final int LOGIN_FACEBOOK = 1;
    private static final int LOGIN_GOOGLE = 2;

    public static SignInFragment createInstance() {
        return new SignInFragment();
    }

    //region Lifecycle
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a LoginActivity or this cast throws. Injection happens here, in
        // onAttach, so the injected fields and loginComponent are set before the helpers are built
        // with them.
        loginComponent = ((LoginActivity) getActivityReference()).getLoginComponent();
        loginComponent.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_in;
    }

    @Override
    protected void initializeViews(View layoutView) {
        setUpFacebookSignIn(layoutView);
        setUpGoogleSignIn(layoutView);

        // The Play Games helper is created after both login helpers. onStart, onStop,
        // onActivityResult and onDestroyView all dereference these three fields, so they must
        // exist by then.
        googlePlayGamesHelper = new GooglePlayGamesHelper(getActivityReference(), this);
    }

    private void setUpFacebookSignIn(View layoutView) {
        facebookHelper = new FacebookLoginHelper(loginComponent, this, this);
        View view = layoutView.findViewById(R.id.facebook_sign_in);
        // Both buttons route to this fragment's onClick, which switches on the view id.
        view.setOnClickListener(this);
    }

    private void setUpGoogleSignIn(View layoutView) {
        googleHelper = new GoogleLoginHelper(loginComponent, getActivityReference(), this);
        View view = layoutView.findViewById(R.id.google_sign_in);
        view.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Play Games is started before Google, and onStop stops them in the same order.
        googlePlayGamesHelper.start();
        googleHelper.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        appTracker.setScreenName(TAG);
    }

    @Override
    public void onBringToFront() {
        super.onBringToFront();
        // The screen name is set both on resume and when the fragment is brought to the front
        // again.
        appTracker.setScreenName(TAG);
    }

    @Override
    public void onStop() {
        super.onStop();

        googlePlayGamesHelper.stop();
        googleHelper.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "OnActivityResult");
        // Each helper is offered the result in turn and returns true if it consumed it. The first
        // match wins, so a result claimed by the Google helper never reaches Facebook or Play
        // Games. Only results that none of them claim go to the superclass.
        if (googleHelper.onActivityResult(requestCode, resultCode, data)) {
            //result handled by google helper

        } else if (facebookHelper.onActivityResult(requestCode, resultCode, data)) {
            //result handled by facebook helper

        } else if (googlePlayGamesHelper.onActivityResult(requestCode, resultCode)) {
            //result handled by google play games helper
            return;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    //endregion

    //region Facebook Login
    @Override
    public void onFacebookValidationSuccessful(String name) {
        Logger.d(TAG, "Facebook validation successful");
        // The account name fills the placeholder of the logging-in message; the dialog is hidden
        // later by the Play Games callbacks or by an error.
        String message = getString(R.string.progress_message_loggin_in, name);
        getActivityReference().showProgressDialog(message, false);
    }

    @Override
    public void onFacebookValidationFailed() {
        Logger.d(TAG, "Could not validate Facebook account");
        String message = getString(R.string.snackbar_facebook_sign_in_failed);
        // Retry on this snackbar re-runs Facebook validation.
        showLoginRetrySnackbar(LOGIN_FACEBOOK, message);
    }

    @Override
    public void onFacebookLoginCompleted() {
        Logger.d(TAG, "Facebook login completed");
        onLoginCompleted(LOGIN_FACEBOOK);
    }

    @Override
    public void onFacebookLoginCompletedWithFailure() {
        // Hides the progress dialog and shows an error snackbar that has no retry action.
        onLoginCompletedWithFailure();
    }

    @Override
    public void onFacebookLoginFailed(Throwable e) {
        onLoginError(LOGIN_FACEBOOK, e);
    }
    //endregion

    //region Google Login
    @Override
    public void onGoogleValidationSuccessful(String name) {
        Logger.d(TAG, "Google validation successful");
        String message = getString(R.string.progress_message_loggin_in, name);
        getActivityReference().showProgressDialog(message, false);
    }

    @Override
    public void onGoogleValidationFailed() {
        Logger.d(TAG, "Could not validate Google account");
        String message = getString(R.string.snackbar_google_sign_in_failed);
        showLoginRetrySnackbar(LOGIN_GOOGLE, message);
    }

    @Override
    public void onGoogleLoginCompleted() {
        Logger.d(TAG, "Google login completed");
        onLoginCompleted(LOGIN_GOOGLE);
    }

    @Override
    public void onGoogleLoginCompletedWithFailure() {
        onLoginCompletedWithFailure();
    }

    @Override
    public void onGoogleLoginFailed(Throwable e) {
        onLoginError(LOGIN_GOOGLE, e);
    }
    //endregion

    //region Login Callbacks
    private void onLoginCompleted(int loginType) {
        // Any type other than LOGIN_FACEBOOK is tracked as google.
        String userType = loginType == LOGIN_FACEBOOK ? "facebook" : "google";
        appTracker.trackLoginEvent(userType);
        // Leaves the progress dialog up; it stays visible until the Play Games step calls back.
        startPlayGamesSignIn();
    }

    private void onLoginCompletedWithFailure() {
        getActivityReference().hideProgressDialog();
        // No click listener is passed, so the button only dismisses; 5000 is the duration argument
        // given to Utils.showSnackbar.
        snackbar = Utils.showSnackbar(getView(), R.string.error_message, R.string.button_dismiss, null, 5000);
    }

    //endregion

    //region Login Error Handling
    private void onLoginError(int loginType, Throwable e) {
        Logger.d(TAG, "Error with login");
        getActivityReference().hideProgressDialog();
        // The exception is tracked, but the user always sees the offline message, whatever the
        // error was.
        AppTracker.trackException(e);
        String message = getString(R.string.error_message_offline);
        showLoginRetrySnackbar(loginType, message);
    }

    private void showLoginRetrySnackbar(int loginType, String message) {
        // Stays null for an unknown type, so the snackbar is shown with a null action listener.
        View.OnClickListener onClickListener = null;

        if (loginType == LOGIN_FACEBOOK) {
            //facebook login
            onClickListener = view -> facebookHelper.performFacebookValidation();
        } else if (loginType == LOGIN_GOOGLE) {
            //google login
            onClickListener = view -> googleHelper.performGoogleValidation(getActivityReference());
        }

        // Retry snackbars get 10000 as the duration, twice the value used for the error snackbar.
        snackbar = Utils.showSnackbar(getView(), message, R.string.button_retry, onClickListener, 10000);
    }
    //endregion

    //region Google Play Games
    private void startPlayGamesSignIn() {
        Logger.d(TAG, "Starting Google Play Games sign in");
        googlePlayGamesHelper.loginToPlayGames();
    }

    private void openMainActivity() {
        Logger.d(TAG, "Showing MainActivity");

        Intent intent = new Intent(getActivityReference(), MainActivity.class);
        startActivity(intent);
        // Finishing the host means the login screen does not stay behind MainActivity.
        getActivityReference().finish();
    }

    @Override
    public void onSignedInToGooglePlayGames() {
        Logger.d(TAG, "Google Play Games Sign In Successful");
        getActivityReference().hideProgressDialog();

        // Play Games success alone is not enough; the main screen opens only when the session
        // manager reports a logged-in user.
        if (sessionManager.isUserLoggedIn()) {
            openMainActivity();
        }
    }

    @Override
    public void onSignedOutFromGooglePlayGames() {

    }

    @Override
    public void onSignInToGooglePlayGamesFailed() {
        // A Play Games failure does not block login: it follows the same path as success.
        Logger.d(TAG, "Google Play Games sign in failed, logging in anyway");
        getActivityReference().hideProgressDialog();

        if (sessionManager.isUserLoggedIn()) {
            openMainActivity();
        }
    }

    //endregion

    @Override
    public void onClick(View view) {
        // Dismisses any visible or queued snackbar before a new attempt, so a stale retry or error
        // message is not left on screen.
        if (snackbar != null && snackbar.isShownOrQueued()) {
            snackbar.dismiss();
        }

        switch (view.getId()) {
            case R.id.facebook_sign_in:
                facebookHelper.performFacebookValidation();
                break;
            case R.id.google_sign_in:
                googleHelper.performGoogleValidation(getActivityReference());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The helpers are released before the superclass tears down the view.
        facebookHelper.destroy();
        googleHelper.destroy();
        googlePlayGamesHelper.destroy();
        super.onDestroyView();
    }
}

/*
 * Shows an email sign-in form or a sign-up form, chosen by the mode argument, and slides between
 * them when the user taps the switch links. A submit reads the form fields and hands them to
 * EmailLoginHelper or EmailSignUpHelper, which report back through this fragment's listener
 * methods: field validation errors, request start, server response or exception. A successful
 * response of either kind goes through one path that stores a UserModel on MainApplication, sends
 * a tracking event, opens MainActivity and finishes the current activity. Failures show either
 * inline errors or a snackbar, whose retry action re-runs the same read-and-submit step. The
 * snackbar field is shared by every error path and is dismissed on any click and when the view is
 * destroyed.
 */
package com.norretor.apps.iq_test.login.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.norretor.apps.iq_test.MainActivity;
import com.norretor.apps.iq_test.MainApplication;
import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.core.BaseFragment;
import com.norretor.apps.iq_test.core.models.ProfileModel;
import com.norretor.apps.iq_test.core.models.UserModel;
import com.norretor.apps.iq_test.core.views.FontCache;
import com.norretor.apps.iq_test.login.helpers.EmailLoginHelper;
import com.norretor.apps.iq_test.login.helpers.EmailSignUpHelper;
import com.norretor.apps.iq_test.login.models.LoginResponse;
import com.norretor.apps.iq_test.network.BaseResponse;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.Logger;
import com.norretor.apps.iq_test.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements both helper listener interfaces because each helper is constructed with this fragment
 * and reports its results back through these methods.
 */
public class EmailSignInFragment extends BaseFragment implements EmailLoginHelper.EmailLoginListener,
        EmailSignUpHelper.SignUpHelperListener {

    private static final String TAG = "EmailSignInFragment";

    /**
     * The mode chooses which layout is visible first; setMode throws IllegalArgumentException for
     * any value other than these two.
     */
    public static final int MODE_SIGN_IN = 1;
    public static final int MODE_SIGN_UP = 2;

    /**
     * createInstance writes this key and initializeViews reads it, so the fragment must be built
     * through createInstance. A missing key reads back as 0 from Bundle.getInt, and setMode
     * rejects 0.
     */
    private static final String BUNDLE_KEY_MODE = "mode";

    // Sign in layout
    private TextInputLayout emailInput;
    private TextInputLayout passwordInput;
    private TextView signInErrorText;
    private View signInLayout;

    // Login and signup helpers
    private EmailLoginHelper emailLoginHelper;
    private EmailSignUpHelper emailSignUpHelper;

    // Sign up layout
    private TextInputLayout signUpNameInput;
    private TextInputLayout signUpEmailInput;
    private TextInputLayout signUpPasswordInput;
    private TextInputLayout signUpConfirmPasswordInput;
    private View signUpLayout;
    /**
     * The hide runnables are kept as fields so that removeCallbacks in the slide-in methods can
     * cancel the exact instance posted by the slide-out methods; a fresh lambda would not match.
     */
    private final Runnable hideSignInLayout = () -> signInLayout.setVisibility(View.GONE);
    private final Runnable hideSignUpLayout = () -> signUpLayout.setVisibility(View.GONE);
    private Spinner ageSpinner;

    /**
     * Holds the most recently shown snackbar so that onClick and onDestroyView can dismiss it.
     */
    private Snackbar snackbar;

    public static EmailSignInFragment createInstance(int mode) {
        EmailSignInFragment emailSignInFragment = new EmailSignInFragment();

        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_MODE, mode);
        emailSignInFragment.setArguments(args);

        return emailSignInFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_email_sign_in;
    }

    @Override
    protected void initializeViews(View layoutView) {

        // The root view is clickable so that taps outside the controls still reach onClick, which
        // dismisses any snackbar and matches no switch case.
        layoutView.setOnClickListener(this);

        setUpEmailSignIn(layoutView);
        setUpEmailSignUp(layoutView);

        // Read after both setups, because setMode touches both layouts.
        int mode = getArguments().getInt(BUNDLE_KEY_MODE);
        setMode(mode);
    }

    private void setUpEmailSignIn(View view) {
        signInLayout = view.findViewById(R.id.layout_email_sign_in);
        signInLayout.setOnClickListener(this);

        emailInput = (TextInputLayout) signInLayout.findViewById(R.id.input_email);
        emailInput.setTypeface(FontCache.get("fonts/ptsans.ttf", getActivityReference()));

        passwordInput = (TextInputLayout) signInLayout.findViewById(R.id.input_password);
        passwordInput.setTypeface(FontCache.get("fonts/ptsans.ttf", getActivityReference()));
        signInErrorText = (TextView) signInLayout.findViewById(R.id.error_message);
        signInLayout.findViewById(R.id.button_sign_in).setOnClickListener(this);

        signInLayout.findViewById(R.id.layout_sign_up).setOnClickListener(this);

        emailLoginHelper = new EmailLoginHelper(this);
    }

    private void setUpEmailSignUp(View view) {
        signUpLayout = view.findViewById(R.id.layout_email_sign_up);
        signUpLayout.setOnClickListener(this);

        signUpNameInput = (TextInputLayout) signUpLayout.findViewById(R.id.input_name);
        signUpNameInput.setTypeface(FontCache.get("fonts/ptsans.ttf", getActivityReference()));

        signUpEmailInput = (TextInputLayout) signUpLayout.findViewById(R.id.input_email);
        signUpEmailInput.setTypeface(FontCache.get("fonts/ptsans.ttf", getActivityReference()));

        signUpPasswordInput = (TextInputLayout) signUpLayout.findViewById(R.id.input_password);
        signUpPasswordInput.setTypeface(FontCache.get("fonts/ptsans.ttf", getActivityReference()));

        signUpConfirmPasswordInput = (TextInputLayout) signUpLayout.findViewById(R.id.input_confirm_password);
        signUpConfirmPasswordInput.setTypeface(FontCache.get("fonts/ptsans.ttf", getActivityReference()));

        signUpLayout.findViewById(R.id.button_sign_up).setOnClickListener(this);

        signUpLayout.findViewById(R.id.layout_sign_in).setOnClickListener(this);

        ageSpinner = (Spinner) signUpLayout.findViewById(R.id.age_spinner);
        setUpSpinner();

        emailSignUpHelper = new EmailSignUpHelper(this);
    }

    private void setUpSpinner() {

        final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        List<Integer> list = new ArrayList<>();

        // Builds the years from currentYear - 115 through currentYear inclusive, so the list holds
        // 116 entries with the oldest first.
        int year = currentYear - 115;

        while (year <= currentYear) {
            list.add(year);
            year++;
        }

        ArrayAdapter<Integer> arrayAdapter = new ArrayAdapter<Integer>(getActivityReference(), R.layout.spinner_item_year_of_birth, list);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item_year_of_birth);
        ageSpinner.setAdapter(arrayAdapter);
        // With 116 entries this selects index 101. Index i holds currentYear - 115 + i, so the
        // default is currentYear - 14, which signUpWithEmail turns into an age of 14.
        ageSpinner.setSelection(ageSpinner.getCount() - 15);

    }

    private void setMode(int mode) {
        // Set the visible layout right-away, no need for animations
        switch(mode) {
            case MODE_SIGN_IN:
                signInLayout.setVisibility(View.VISIBLE);
                signUpLayout.setVisibility(View.GONE);
                break;
            case MODE_SIGN_UP:
                signInLayout.setVisibility(View.GONE);
                signUpLayout.setVisibility(View.VISIBLE);
                break;
            default:
                throw new IllegalArgumentException("Invalid mode selection");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppTracker.getInstance().setScreenName(TAG);
    }

    /**
     * Reads the raw text without trimming, so validation sees exactly what was typed. The retry
     * snackbars call this method again, so they re-read the fields as they are at tap time.
     */
    private void signInWithEmail() {
        String email = emailInput.getEditText().getText().toString();
        String password = passwordInput.getEditText().getText().toString();

        // Clear up
        emailInput.setError("");
        signInErrorText.setVisibility(View.GONE);
        passwordInput.setError("");

        // Results arrive through the listener methods below: onInvalidEmail, onInvalidPassword,
        // onEmailLoginStarted, onEmailLoginResponseFetched or onEmailLoginFailed.
        emailLoginHelper.performLogin(email, password);
    }

    @Override
    public void onInvalidEmail(String email) {
        emailInput.setError(getString(R.string.error_invalid_email));
    }

    @Override
    public void onInvalidPassword(String password) {
        // The 6 is passed as a format argument into the error message text.
        passwordInput.setError(getString(R.string.error_invalid_password, 6));
    }

    @Override
    public void onEmailLoginStarted(String email) {
        // The dialog shown here is hidden again in both the response callback and the failure
        // callback.
        getActivityReference().showProgressDialog(null, false);
    }

    @Override
    public void onEmailLoginResponseFetched(LoginResponse loginResponse) {
        getActivityReference().hideProgressDialog();

        if (loginResponse.isResponseOK()) {
            onLoginCompletedSuccessfully(loginResponse);
        } else {
            onEmailLoginUnsuccessful(loginResponse.status, loginResponse.message);
        }
    }

    /**
     * Picks one of three outcomes. INVALID_CREDENTIALS shows the server message inline, a
     * server-error status offers a retry snackbar, and any other status shows a generic message
     * with a dismiss button for 5 seconds.
     */
    private void onEmailLoginUnsuccessful(String status, String message) {
        Logger.e(TAG, "Email login unsucessful Status: " + status + " Message: " + message);

        if ("INVALID_CREDENTIALS".equals(status)) {
            signInErrorText.setVisibility(View.VISIBLE);
            signInErrorText.setText(message);
        } else if (BaseResponse.isStatusServerError(status)) {
            showRetrySnackbar(message, v -> signInWithEmail());
        } else {
            snackbar = Utils.showSnackbar(getView(), R.string.error_message, R.string.button_dismiss, null, 5000L);
        }
    }

    @Override
    public void onEmailLoginFailed(final Throwable throwable) {
        // A thrown exception is reported to the user as the offline message, with a retry that
        // resubmits the current form contents.
        Logger.d(TAG, "Email login failed with an exception");
        getActivityReference().hideProgressDialog();
        AppTracker.getInstance().trackException(throwable);
        showRetrySnackbar(getString(R.string.error_message_offline), v -> signInWithEmail());
    }

    private void signUpWithEmail() {

        // Name and email are trimmed, but the passwords are not, so surrounding spaces count
        // toward the password and its confirmation.
        String name = signUpNameInput.getEditText().getText().toString().trim();
        String email = signUpEmailInput.getEditText().getText().toString().trim();
        String password = signUpPasswordInput.getEditText().getText().toString();
        String confirmPass = signUpConfirmPasswordInput.getEditText().getText().toString();
        // The cast holds because setUpSpinner fills the adapter with Integer years.
        int yearOfBirth = (Integer) ageSpinner.getSelectedItem();

        // Age is a difference of calendar years only, ignoring the birth date. For example,
        // selecting currentYear - 14 gives 14.
        int age = Calendar.getInstance().get(Calendar.YEAR) - yearOfBirth;

        //Clear up
        signUpNameInput.setError("");
        signUpEmailInput.setError("");
        signUpPasswordInput.setError("");
        signUpConfirmPasswordInput.setError("");

        // Validation failures come back through the onInvalid... methods; otherwise the flow goes
        // through onEmailSignUpStarted and then the response or failure callback.
        emailSignUpHelper.performSignUp(name, email, password, confirmPass, age);
    }

    @Override
    public void onInvalidSignUpName(String name) {
        signUpNameInput.setError(getString(R.string.error_invalid_name));
    }

    @Override
    public void onInvalidSignUpEmail(String email) {
        signUpEmailInput.setError(getString(R.string.error_invalid_email));
    }

    @Override
    public void onInvalidSignUpPassword(String password) {
        signUpPasswordInput.setError(getString(R.string.error_invalid_password, 6));
    }

    @Override
    public void onInvalidConfirmPassword(String password, String confirmPassword) {
        signUpConfirmPasswordInput.setError(getString(R.string.error_invalid_confirm_password));
    }

    @Override
    public void onEmailSignUpStarted() {
        getActivityReference().showProgressDialog(null, false);
    }

    @Override
    public void onEmailSignUpResponseFetched(LoginResponse loginResponse) {
        getActivityReference().hideProgressDialog();

        if (loginResponse.isResponseOK()) {
            onLoginCompletedSuccessfully(loginResponse);
        } else {
            onEmailSignUpUnsuccessful(loginResponse.status, loginResponse.message);
        }
    }

    private void onEmailSignUpUnsuccessful(String status, String message) {
        Logger.e(TAG, "Email signup unsucessful Status: " + status + " Message: " + message);

        // For EMAIL_TAKEN, the server message is attached to the email field. The other two
        // branches mirror onEmailLoginUnsuccessful.
        if ("EMAIL_TAKEN".equals(status)) {
            signUpEmailInput.setError(message);
        } else if(BaseResponse.isStatusServerError(status)) {
            showRetrySnackbar(message, v -> signUpWithEmail());
        } else {
            snackbar = Utils.showSnackbar(getView(), R.string.error_message, R.string.button_dismiss, null, 5000L);
        }
    }

    @Override
    public void onEmailSignUpFailed(final Throwable throwable) {
        Logger.e(TAG, "Email sign up failed with exception");
        getActivityReference().hideProgressDialog();
        AppTracker.getInstance().trackException(throwable);
        showRetrySnackbar(getString(R.string.error_message_offline), v -> signUpWithEmail());
    }

    /**
     * Shared by both the login and sign-up success paths.
     */
    private void onLoginCompletedSuccessfully(LoginResponse loginResponse) {

        Logger.d(TAG, "Logged in successfully!");

        // Save the profile in the application class as a UserModel
        ProfileModel userProfile = loginResponse.getUserProfile();
        // The pro flag is true only when getPro() returns exactly 1.
        UserModel userModel = new UserModel(loginResponse.getLoginType(),
                loginResponse.getPro() == 1, userProfile);
        MainApplication.getInstance().setUserModel(userModel);

        // The event label is the login type in lower case.
        AppTracker.getInstance().sendEvent("login", loginResponse.getLoginType().toLowerCase());

        openMainActivity();
    }

    private void showRetrySnackbar(String message, View.OnClickListener actionListener) {
        snackbar = Utils.showSnackbar(getView(), message, R.string.button_retry, actionListener, 10000L);
    }

    private void openMainActivity() {
        startActivity(new Intent(getActivityReference(), MainActivity.class));
        // The current activity is finished after MainActivity starts, so Back does not return to
        // the login screen.
        getActivityReference().finish();
    }

    private void slideOutSignIn() {
        Animation anim = AnimationUtils.loadAnimation(getActivityReference(), R.anim.slide_out_right_to_left);
        // The layout is set to GONE only after the animation's own duration, so the slide-out
        // plays in full before the view disappears; sliding it back in first cancels that.
        signInLayout.postDelayed(hideSignInLayout, anim.getDuration());
        signInLayout.startAnimation(anim);
    }

    private void slideInSignUp() {
        Animation anim = AnimationUtils.loadAnimation(getActivityReference(), R.anim.slide_in_right_to_left);
        // The 150 ms offset lets the outgoing layout start moving before the incoming one appears.
        anim.setStartOffset(150);
        // Cancels a hide still pending from an earlier slide-out. Without this, switching back
        // quickly would set this layout to GONE during or after it slides in.
        signUpLayout.removeCallbacks(hideSignUpLayout);
        signUpLayout.setVisibility(View.VISIBLE);
        signUpLayout.startAnimation(anim);
        // Raised above the outgoing layout, which stays visible until its own hide runnable runs.
        signUpLayout.bringToFront();
    }

    private void slideOutSignUp() {
        Animation anim = AnimationUtils.loadAnimation(getActivityReference(), R.anim.slide_out_left_to_right);
        // Same delayed hide as slideOutSignIn, and it is cancelled the same way by slideInSignUp.
        signUpLayout.postDelayed(hideSignUpLayout, anim.getDuration());
        signUpLayout.startAnimation(anim);
    }

    private void slideInSignIn() {
        Animation anim = AnimationUtils.loadAnimation(getActivityReference(), R.anim.slide_in_left_to_right);
        anim.setStartOffset(150);
        signInLayout.removeCallbacks(hideSignInLayout);
        signInLayout.setVisibility(View.VISIBLE);
        signInLayout.startAnimation(anim);
        signInLayout.bringToFront();
    }

    @Override
    public void onClick(View v) {

        // Any click dismisses a showing or queued snackbar first, including a tap on the root or
        // layout background, which then falls to the default case.
        if (snackbar != null && snackbar.isShownOrQueued()) {
            snackbar.dismiss();
        }

        switch (v.getId()) {
            case R.id.layout_sign_up:
                // Both animations run together. The slide-in starts 150 ms later and cancels any
                // pending hide of its own layout.
                slideOutSignIn();
                slideInSignUp();
                break;
            case R.id.layout_sign_in:
                slideOutSignUp();
                slideInSignIn();
                break;
            case R.id.button_sign_in:
                signInWithEmail();
                break;
            case R.id.button_sign_up:
                signUpWithEmail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {

        // Dismissed here so that the snackbar does not stay on screen after the fragment's views
        // are gone.
        if (snackbar != null && snackbar.isShownOrQueued()) {
            snackbar.dismiss();
        }

        // The helpers are destroyed before super.onDestroyView(), since their callbacks write to
        // this fragment's views.
        emailLoginHelper.destroy();
        emailSignUpHelper.destroy();

        super.onDestroyView();
    }
}

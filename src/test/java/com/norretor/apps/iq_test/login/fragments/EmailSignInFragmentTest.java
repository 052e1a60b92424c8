/*
 * Drives EmailSignInFragment's sign-in and sign-up forms inside a LoginActivity under Robolectric
 * by typing into the TextInputLayouts and clicking the buttons. It then checks three things: the
 * field errors, the server's messages, and whether the home screen opens. Each test calls
 * TestSupport.backend and signedOut first, then builds its activity through host, which adds the
 * fragment in the chosen mode. Accounts come from accountWithPassword, which calls the sign-up
 * endpoint directly and blocks. Emails carry System.nanoTime, so each run's addresses differ from
 * those of earlier runs on the same backend.
 */
package com.norretor.apps.iq_test.login.fragments;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.norretor.apps.iq_test.LoginActivity;
import com.norretor.apps.iq_test.MainApplication;
import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.TestSupport;
import com.norretor.apps.iq_test.login.models.EmailSignUpFields;
import com.norretor.apps.iq_test.network.RetrofitServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 21: EmailSignInFragment, a screen of another version that nothing opens, hosted here in
 * LoginActivity; it signs in and signs up through the backend's /login.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailSignInFragmentTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.signedOut();
    }

    @Test
    public void emailSignInOpensHome() {
        // The account has to exist before the form is used, and the same password is typed below.
        String email = accountWithPassword("secret1");
        LoginActivity activity = host(EmailSignInFragment.MODE_SIGN_IN);
        View signIn = activity.findViewById(R.id.layout_email_sign_in);

        type(signIn, R.id.input_email, email);
        type(signIn, R.id.input_password, "secret1");
        signIn.findViewById(R.id.button_sign_in).performClick();

        TestSupport.assertOpensHome(activity, 5000);
        assertNotNull(MainApplication.getInstance().getUserModel().getProfile());
    }

    @Test
    public void signInShowsFieldErrorsAndTheServersAnswers() {
        LoginActivity activity = host(EmailSignInFragment.MODE_SIGN_IN);
        View signIn = activity.findViewById(R.id.layout_email_sign_in);

        // Both values are expected to fail on the form itself, with no network answer: "12345" is
        // five characters, under the 6 that the password error is formatted with.
        type(signIn, R.id.input_email, "not-an-email");
        type(signIn, R.id.input_password, "12345");
        signIn.findViewById(R.id.button_sign_in).performClick();
        assertEquals(activity.getString(R.string.error_invalid_email), error(signIn, R.id.input_email));
        assertEquals(activity.getString(R.string.error_invalid_password, 6), error(signIn, R.id.input_password));

        // A well-formed email with no account reaches the server. The expected text matches the
        // message BackendServer sends with INVALID_CREDENTIALS, and it appears in error_message
        // rather than under a field.
        type(signIn, R.id.input_email, "nobody@example.com");
        type(signIn, R.id.input_password, "123456");
        signIn.findViewById(R.id.button_sign_in).performClick();
        TextView message = signIn.findViewById(R.id.error_message);
        TestSupport.idleUntil(() -> message.getVisibility() == View.VISIBLE, 5000);
        assertEquals("Wrong email or password", message.getText().toString());
        // The email error left by the first submit is expected to be gone after this one.
        assertEquals("", error(signIn, R.id.input_email));

        // Six spaces pass the length rule; the backend answers SERVER_ERROR.
        type(signIn, R.id.input_password, "      ");
        signIn.findViewById(R.id.button_sign_in).performClick();
        // Six spaces trim to empty in BackendServer.isBlank, which produces this message. The
        // screen is expected to offer Retry and stay open rather than finish.
        TestSupport.idleUntil(() -> TestSupport.visibleTexts(activity)
                .contains("Email and password are required"), 5000);
        assertTrue(TestSupport.visibleTexts(activity).contains("Retry"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signUpShowsFieldErrorsAndATakenEmail() {
        String taken = accountWithPassword("secret1");
        LoginActivity activity = host(EmailSignInFragment.MODE_SIGN_UP);
        View signUp = activity.findViewById(R.id.layout_email_sign_up);

        // Each value breaks one rule: a one-letter name, an email with no @, a five-character
        // password, and a confirmation that differs from it.
        signUp(signUp, "A", "bad", "12345", "12346");
        assertEquals(activity.getString(R.string.error_invalid_name), error(signUp, R.id.input_name));
        assertEquals(activity.getString(R.string.error_invalid_email), error(signUp, R.id.input_email));
        assertEquals(activity.getString(R.string.error_invalid_password, 6), error(signUp, R.id.input_password));
        assertEquals(activity.getString(R.string.error_invalid_confirm_password),
                error(signUp, R.id.input_confirm_password));

        // The form is valid, but the email is already registered. BackendServer's putIfAbsent
        // finds the key and answers EMAIL_TAKEN, whose message is expected under the email field
        // while the name error clears.
        signUp(signUp, "Al", taken, "secret1", "secret1");
        TestSupport.idleUntil(() -> !error(signUp, R.id.input_email).isEmpty(), 5000);
        assertEquals("An account with this email already exists", error(signUp, R.id.input_email));
        assertEquals("", error(signUp, R.id.input_name));

        // A fresh nanoTime address is accepted, so this sign-up is expected to lead straight to
        // home.
        signUp(signUp, "Al", "al" + System.nanoTime() + "@example.com", "secret1", "secret1");
        TestSupport.assertOpensHome(activity, 5000);
        assertNotNull(MainApplication.getInstance().getUserModel());
    }

    /** A signed-out LoginActivity with the fragment added over its sign-in screen. */
    private static LoginActivity host(int mode) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fragment is added.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.addFragment(EmailSignInFragment.createInstance(mode), false);
        TestSupport.idleUntil(() -> true, 0);
        return activity;
    }

    /** An email account the backend knows, made through the app's own sign-up call. */
    private static String accountWithPassword(String password) {
        String email = "eve" + System.nanoTime() + "@example.com";
        // toBlocking().single() waits on this thread for the one response, so the account exists
        // before the test goes on. The response itself is discarded.
        RetrofitServiceFactory.getNetworkInterface()
                .performSignUp(new EmailSignUpFields("Eve", email, password, 30).getFieldsMap())
                .toBlocking().single();
        return email;
    }

    private static void signUp(View layout, String name, String email, String password, String confirm) {
        type(layout, R.id.input_name, name);
        type(layout, R.id.input_email, email);
        type(layout, R.id.input_password, password);
        type(layout, R.id.input_confirm_password, confirm);
        layout.findViewById(R.id.button_sign_up).performClick();
    }

    /**
     * Throws NullPointerException if the id names a layout that wraps no EditText.
     */
    private static void type(View layout, int inputId, String text) {
        ((TextInputLayout) layout.findViewById(inputId)).getEditText().setText(text);
    }

    /**
     * A field with no error gives "", so tests compare against an empty string instead of null.
     */
    private static String error(View layout, int inputId) {
        CharSequence error = ((TextInputLayout) layout.findViewById(inputId)).getError();
        return error == null ? "" : error.toString();
    }
}

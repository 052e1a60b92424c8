/*
 * Drives LoginActivity under Robolectric through Google and Facebook sign-in, a cancelled sign-in,
 * a refused sign-in, and the shortcut for a user who is already signed in. A test clicks a sign-in
 * button, then answer() takes the request the activity started for result and returns a result
 * code and an account intent, built by google() or facebookSignIn(). A successful sign-in is
 * checked by waiting for the activity to finish into MainActivity. The test then reads the user
 * record and push token back from the in-memory database under users/<uid> and push_tokens/<uid>.
 */
package com.norretor.apps.iq_test;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.norretor.apps.iq_test.data.models.database.User;
import com.norretor.apps.iq_test.fcm.IQTestInstanceIDListenerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4 and 5: signing in on LoginActivity with Google or Facebook, or going straight on. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // backend() starts the server on port 8089 only on first use, but resets its feature gates
        // to null on every call, so gates set by another test class don't carry over.
        TestSupport.backend();
        // Clears the Firebase user and the whole database root, so no uid or record from an
        // earlier test can satisfy this test's reads.
        TestSupport.signedOut();
    }

    @Test
    public void googleSignInRegistersTheUserAndOpensHome() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A token refreshed while signed out waits for this sign-in.
        Robolectric.setupService(IQTestInstanceIDListenerService.class).onTokenRefresh();

        activity.findViewById(R.id.google_sign_in).performClick();
        // This must come after the click: answer() pulls the request the click started, and with
        // nothing queued it would fail on a null request.
        answer(activity, Activity.RESULT_OK, google("id-token-grace"));

        // Sign-in and registration go on off the main looper, so the test idles the looper for up
        // to 10 s until the activity finishes.
        TestSupport.assertOpensHome(activity, 10000);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        User user = TestSupport.dbValue("users/" + uid, User.class);
        assertEquals("GOOGLE", user.getLoginType());
        assertEquals("grace@example.com", user.getEmail());
        assertEquals(0, user.getTestsTaken());
        // Compares with the instance's current token rather than a literal, so the check holds for
        // whatever token refreshed before sign-in.
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                TestSupport.dbValue("push_tokens/" + uid, String.class));
    }

    @Test
    public void cancelledGoogleSignInOffersRetry() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.google_sign_in).performClick();
        answer(activity, Activity.RESULT_CANCELED, null);

        // Idles the main looper and re-reads the visible texts every 20 ms, failing after 2 s if
        // the message never shows.
        TestSupport.idleUntil(() -> TestSupport.visibleTexts(activity).contains("Google sign-in failed"), 2000);
        // click() walks the whole window and clicks every TextView whose text is exactly "Retry".
        TestSupport.click(activity.getWindow().getDecorView(), "Retry");
        // The first request was consumed by answer(), so this returns only a request the Retry
        // click started.
        ShadowActivity.IntentForResult again = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(com.google.android.gms.auth.api.Auth.ACTION_SIGN_IN, again.intent.getAction());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void failedGoogleLoginShowsOfflineRetry() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.google_sign_in).performClick();
        // Firebase auth refuses an account without an id token.
        answer(activity, Activity.RESULT_OK, google(""));

        // Reads the expected text from the app's string resource, so the check follows whatever
        // R.string.error_message_offline holds.
        TestSupport.idleUntil(() -> TestSupport.visibleTexts(activity).contains(
                activity.getString(R.string.error_message_offline)), 5000);
        assertTrue(TestSupport.visibleTexts(activity).contains("Retry"));
        assertFalse(activity.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void facebookSignInRegistersTheUserAndOpensHome() {
        User user = facebookSignIn("fred@example.com");
        assertEquals("FACEBOOK", user.getLoginType());
        assertEquals("fred@example.com", user.getEmail());
        // Year of birth is the current year minus the minimum age of 21 that facebookSignIn puts
        // in the account intent.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 21, user.getYearOfBirth());
    }

    @Test
    public void facebookIdStandsInForAMissingEmail() {
        // With no EXTRA_EMAIL extra at all, the stored email is the Facebook user id "fb-1001".
        assertEquals("fb-1001", facebookSignIn(null).getEmail());
    }

    @Test
    public void signedInUserGoesStraightOnToHome() {
        // Writes the Firebase user, preferences and database record before the activity is built,
        // as signedIn requires.
        TestSupport.signedIn("ada", 2, 100, 110, false);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // MainActivity was started during setup() alone, with no click and no result delivered.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Signs in through the Facebook button with an account that has the email (or none). */
    private User facebookSignIn(String email) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.facebook_sign_in).performClick();
        Intent account = new Intent().putExtra(LoginManager.EXTRA_USER_ID, "fb-1001")
                .putExtra(LoginManager.EXTRA_NAME, "Fred Facebook")
                .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token-1001")
                .putExtra(LoginManager.EXTRA_MIN_AGE, 21);
        // The extra is left out rather than put as null, and that is what produces the
        // missing-email case.
        if (email != null) {
            account.putExtra(LoginManager.EXTRA_EMAIL, email);
        }
        answer(activity, Activity.RESULT_OK, account);

        TestSupport.assertOpensHome(activity, 10000);
        return TestSupport.dbValue("users/" + FirebaseAuth.getInstance().getCurrentUser().getUid(), User.class);
    }

    /**
     * Only the id token varies, so a test can send the same Google account with a usable token or
     * with an empty one.
     */
    private static Intent google(String idToken) {
        return new Intent().putExtra(GoogleSignInAccount.EXTRA_ID, "g-1001")
                .putExtra(GoogleSignInAccount.EXTRA_EMAIL, "grace@example.com")
                .putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, "Grace Google")
                .putExtra(GoogleSignInAccount.EXTRA_ID_TOKEN, idToken);
    }

    /** Answers the sign-in screen that the activity started for result, as its host would. */
    private static void answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Delivers the result with the request's own intent, so the activity receives it under the
        // request code it used.
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }
}

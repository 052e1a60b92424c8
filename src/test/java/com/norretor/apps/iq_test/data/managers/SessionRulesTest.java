/*
 * Tests the session rules in LoginManager and SessionManager directly, with no screen, against the
 * in-memory database. login() builds a LoginManager whose backend call is a lambda. A null
 * response fails the test if that call is ever made; otherwise the lambda returns the parsed
 * LoginResponse. login() then subscribes and idles the looper until the first user arrives.
 * defineUsername does the same for a single boolean. Results are read back with
 * TestSupport.dbValue.
 */
package com.norretor.apps.iq_test.data.managers;

import com.google.firebase.database.FirebaseDatabase;
import com.norretor.apps.iq_test.MainApplication;
import com.norretor.apps.iq_test.TestSupport;
import com.norretor.apps.iq_test.data.models.database.User;
import com.norretor.apps.iq_test.login.models.GoogleLoginFields;
import com.norretor.apps.iq_test.login.models.LoginResponse;
import com.norretor.apps.iq_test.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The session rules that sign-in (jobs 3, 4), usernames (job 6) and push tokens (job 20) rest on. */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {

    @Test
    public void loginKeepsAKnownUserAndBuildsANewOneFromTheServerProfile() {
        TestSupport.signedOut();
        // Stores a user under users/known beforehand, so its login must reuse the record without
        // calling the backend.
        FirebaseDatabase.getInstance().getReference("users/known").setValue(User.newBuilder("known")
                .withLoginType("GOOGLE").withUsername("ada").withTestsTaken(4).withAverageScore(98).build());

        // A null response makes any backend call error, so a returned user proves that a known
        // user is not registered again.
        User known = login("known", null);
        assertEquals("ada", known.getUsername());
        assertEquals(4, known.getTestsTaken());
        // The push token is saved even for a known user, under push_tokens/<uid> as "token-" +
        // uid.
        assertEquals("token-known", TestSupport.dbValue("push_tokens/known", String.class));

        User withProfile = login("profiled", "{\"status\":\"OK\",\"login_type\":\"GOOGLE\",\"pro\":1,"
                + "\"user_profile\":{\"id\":\"7\",\"name\":\"Grace\",\"tests_taken\":7,\"average_score\":101,\"max_score\":120}}");
        assertTrue(withProfile.isPro());
        assertEquals(7, withProfile.getTestsTaken());
        assertEquals(101, withProfile.getAverageScore());
        assertEquals(120, withProfile.getMaxScore());
        // Year of birth is the current year minus the age of 30 passed in login()'s
        // GoogleLoginFields.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 30, withProfile.getYearOfBirth());
        // The user built from the server profile is also written to users/profiled.
        assertEquals(120, TestSupport.dbValue("users/profiled", User.class).getMaxScore());

        // With user_profile null, the "pro":1 flag does not carry over and the counts start at
        // zero.
        User withoutProfile = login("new", "{\"status\":\"OK\",\"login_type\":\"GOOGLE\",\"pro\":1,\"user_profile\":null}");
        assertFalse(withoutProfile.isPro());
        assertEquals(0, withoutProfile.getTestsTaken());
        assertEquals("g@example.com", TestSupport.dbValue("users/new", User.class).getEmail());
    }

    @Test
    public void blankPushTokenIsIgnored() {
        TestSupport.signedOut();
        SessionManager session = MainApplication.getInstance().getApplicationComponent().sessionManager();

        // A whitespace-only token gives false, and nothing is written under fcmToken in the
        // preferences.
        assertFalse(session.registerPushToken("  ").toBlocking().single());
        assertNull(MainApplication.getInstance().getSharedPreferences("iq_test_preferences", 0)
                .getString("fcmToken", null));
    }

    @Test
    public void usernameHeldByAnotherUserIsRefusedAndOwnNameAccepted() {
        String uid = TestSupport.signedIn("ada", 2, 100, 110, false).getId();
        // The usernames map points each name at the uid that owns it: ada at this user, bob at
        // another uid.
        FirebaseDatabase.getInstance().getReference("usernames/ada").setValue(uid);
        FirebaseDatabase.getInstance().getReference("usernames/bob").setValue("another-uid");
        SessionManager session = MainApplication.getInstance().getApplicationComponent().sessionManager();

        assertFalse(defineUsername(session, "bob"));
        // A refused name leaves the other user's entry and this user's username unchanged.
        assertEquals("another-uid", TestSupport.dbValue("usernames/bob", String.class));
        assertEquals("ada", TestSupport.dbValue("users/" + uid + "/username", String.class));

        // A name already held by this user's own uid is accepted.
        assertTrue(defineUsername(session, "ada"));
    }

    /** Logs the uid in with Google fields; the backend answers the response (null: must not be asked). */
    private static User login(String uid, String response) {
        LoginManager loginManager = new LoginManager(fields -> response == null
                ? Observable.error(new AssertionError("a known user was registered again"))
                : Observable.just(Utils.createObjectFromJSON(response, LoginResponse.class)),
                new FirebaseDBService());
        List<User> users = new ArrayList<>();
        loginManager.login(uid, new GoogleLoginFields("g@example.com", "g-1", "Grace", null, 30), "token-" + uid)
                .subscribe(users::add);
        // Waits up to 2 s and returns the first user emitted; later emissions are ignored.
        TestSupport.idleUntil(() -> !users.isEmpty(), 2000);
        return users.get(0);
    }

    private static boolean defineUsername(SessionManager session, String username) {
        List<Boolean> valid = new ArrayList<>();
        session.defineUsername(username).subscribe(valid::add);
        TestSupport.idleUntil(() -> !valid.isEmpty(), 2000);
        return valid.get(0);
    }
}

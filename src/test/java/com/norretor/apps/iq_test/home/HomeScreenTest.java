/*
 * Drives MainActivity under Robolectric against the backend prepared by TestSupport, checking the
 * three-tab bar and pager, the username dialog, the profile tab with log out, and the Live tab.
 * Each test first signs a user in through TestSupport, then calls startHome, which builds the
 * activity and keeps its pager. The tab bar is reached through child views with ids 1, 2 and 3,
 * which the assertions tie to pager pages 0, 1 and 2. Results are read back from views, dialogs,
 * the database, the shared preferences and the log.
 */
package com.norretor.apps.iq_test.home;

import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.norretor.apps.iq_test.LoginActivity;
import com.norretor.apps.iq_test.MainActivity;
import com.norretor.apps.iq_test.MainApplication;
import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.TestSupport;
import com.norretor.apps.iq_test.data.managers.EngagementManager;
import com.norretor.apps.iq_test.data.models.database.User;
import com.norretor.apps.iq_test.home.fragments.LiveTabFragment;
import com.norretor.apps.iq_test.home.fragments.ProfileFragment;
import com.norretor.apps.iq_test.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6, 7 and 18: MainActivity's HomeFragment, its tabs, the username dialog, the profile and log out. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Set by startHome, which each test calls only after TestSupport has signed a user in.
     */
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    private void startHome() {
        // setup() takes the activity through create, start and resume, so the home views exist
        // when the ids are looked up below.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles with a condition that is already true and a zero timeout, before the pager is
        // looked up.
        TestSupport.idleUntil(() -> true, 0);
        pager = (ViewPager) activity.findViewById(R.id.viewpager);
    }

    /** Job 6: three tabs in step with the pager, Home first; a user without a username must choose one. */
    @Test
    public void homeTabsAndChoosingAUsername() {
        // A null username makes the home screen ask for one, in the dialog the rest of this test
        // drives.
        User user = TestSupport.signedIn(null, 0, 0, 0, false);
        // Reserves "taken" for another uid, so entering that name later hits the already-taken
        // error.
        FirebaseDatabase.getInstance().getReference("usernames").child("taken").setValue("other-uid");
        startHome();

        View tabs = activity.findViewById(R.id.home_tabs);
        assertEquals(3, pager.getAdapter().getCount());
        // Page 1, the middle of three, is Home, so the app opens between Profile and Live.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.findViewById(1) != null && tabs.findViewById(3) != null);
        // A highlighted tab is drawn scaled up, so scaleX above 1 marks the selection and exactly
        // 1 marks an idle tab.
        assertTrue("Home tab highlighted", tabs.findViewById(2).getScaleX() > 1f);
        // Tab view 3 maps to page 2; the profile test shows that tab view 1 maps to page 0.
        tabs.findViewById(3).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // The pager was moved directly, without a tab click, so half a second of clock time is run
        // before the tab scales are compared.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue("Profile tab follows the pager", tabs.findViewById(1).getScaleX() > 1f);
        assertEquals(1f, tabs.findViewById(2).getScaleX(), 0.001f);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog can't be dismissed, so a user can't skip choosing a name.
        assertFalse(shadowOf(dialog).isCancelable());
        TextInputLayout input = (TextInputLayout) dialog.findViewById(R.id.username);
        assertEquals("Please enter a username", confirm(dialog, ""));
        // Each of the five characters on its own gives the same message; the name is passed as the
        // assertion message so a failure shows which one.
        for (String bad : new String[]{"a.b", "a#b", "a$b", "a[b", "a]b"}) {
            assertEquals(bad, "A username cannot contain . # $ [ or ]", confirm(dialog, bad));
        }
        assertEquals("The username taken is already taken", confirm(dialog, "taken"));

        // Mixed case with an underscore is accepted and stored lowercased, as the reads of
        // usernames/ada_love, the user's record and the cached "user" JSON show.
        input.getEditText().setText("Ada_Love");
        dialog.findViewById(R.id.confirm_username).performClick();
        // The dialog closes only once the name is saved, so the database reads below wait up to
        // five seconds for it.
        TestSupport.idleUntil(() -> !dialog.isShowing(), 5000);
        assertEquals(user.getId(), TestSupport.dbValue("usernames/ada_love", String.class));
        assertEquals("ada_love", TestSupport.dbValue("users/" + user.getId() + "/username", String.class));
        String stored = MainApplication.getInstance().getSharedPreferences("iq_test_preferences", 0)
                .getString("user", null);
        assertEquals("ada_love", Utils.createObjectFromJSON(stored, User.class).getUsername());
    }

    /** Types the name, confirms, and returns the error shown once the check has ended. */
    private static String confirm(Dialog dialog, String name) {
        TextInputLayout input = (TextInputLayout) dialog.findViewById(R.id.username);
        // Clearing the error first keeps a message left over from the previous call from
        // satisfying the wait at once.
        input.setError(null);
        input.getEditText().setText(name);
        dialog.findViewById(R.id.confirm_username).performClick();
        TestSupport.idleUntil(() -> input.getError() != null, 5000);
        // A rejected name must leave the dialog open.
        assertTrue(dialog.isShowing());
        return input.getError().toString();
    }

    /** Job 7: the profile tab shows the user's scores; log out signs out, resets the rating, opens the login screen. */
    @Test
    public void profileTabAndLogOut() {
        // Four tests, average 105 and best 121, which the profile tab must show as written.
        TestSupport.signedIn("ada", 4, 105, 121, false);
        startHome();
        EngagementManager engagement = MainApplication.getInstance().getApplicationComponent().engagementManager();
        // A rating is set first so that the reset on log out shows as a change from 5 to 0.
        engagement.submitRating(5, "Great");
        assertEquals(5, engagement.getRating());

        activity.findViewById(R.id.home_tabs).findViewById(1).performClick();
        assertEquals(0, pager.getCurrentItem());
        View profile = TestSupport.homeTab(activity, ProfileFragment.class).getView();
        List<String> texts = TestSupport.visibleTexts(profile);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "Ada Tester", "Tests taken: 4", "Average score: 105", "Best score: 121")));

        profile.findViewById(R.id.log_out).performClick();
        // Log out must clear the auth user, the stored rating and the session, then start
        // LoginActivity and finish this activity.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(0, engagement.getRating());
        assertFalse(MainApplication.getInstance().getApplicationComponent().sessionManager().isUserLoggedIn());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Job 18: selecting Live shows its page and tracks the screen. */
    @Test
    public void liveTabShowsItsPageAndIsTracked() {
        TestSupport.signedIn("ada", 0, 0, 0, false);
        startHome();

        activity.findViewById(R.id.home_tabs).findViewById(3).performClick();
        TestSupport.idleUntil(() -> true, 0);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(TestSupport.visibleTexts(TestSupport.homeTab(activity, LiveTabFragment.class).getView())
                .contains("Live tests are coming soon."));
        // The screen view is checked through the log entry under tag AppTracker naming the
        // fragment and its host activity.
        assertTrue(ShadowLog.getLogsForTag("AppTracker").stream()
                .anyMatch(log -> log.msg.equals("Screen: LiveTabFragment (MainActivity)")));
    }
}

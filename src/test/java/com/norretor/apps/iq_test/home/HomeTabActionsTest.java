/*
 * Exercises three Home tab buttons of a signed-in user's MainActivity: view rankings, more apps
 * and the social dialog. setUp builds the activity and keeps its controller, so tests can pause,
 * stop and destroy it to act as if the user left the app. Outcomes are read from the activities
 * the app asks to start. noAppLinks and addActivity shape what the package manager resolves, so
 * the same button can be seen falling back from an app link to a web link. playGamesClient reaches
 * into the Home tab fragment by reflection to read its Play Games connection.
 */
package com.norretor.apps.iq_test.home;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.norretor.apps.iq_test.MainActivity;
import com.norretor.apps.iq_test.MainApplication;
import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.TestSupport;
import com.norretor.apps.iq_test.home.fragments.IQTestTabFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14, 16 and 17: the Home tab's rankings, more apps and social buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabActionsTest {

    /**
     * Kept beside the activity so lifecycle steps can be driven after setup.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.signedIn("ada", 0, 0, 0, false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Lets pending main-thread work run before any test clicks a button.
        TestSupport.idleUntil(() -> true, 0);
    }

    /** Job 14: the leaderboard screen opens, after Play Games sign-in when the player is signed out. */
    @Test
    public void rankingsOpenTheLeaderboard() {
        // The leaderboard is started for a result, so it is taken from the for-result queue.
        activity.findViewById(R.id.view_rankings).performClick();
        assertLeaderboard(shadowOf(activity).getNextStartedActivityForResult());

        // Leaving the screen disconnects Play Games; the next tap signs in first.
        controller.pause().stop();
        // After the stop, this tap starts nothing at once; the leaderboard follows only when the
        // Play Games sign-in completes.
        activity.findViewById(R.id.view_rankings).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // peek leaves the intent queued so the get below can take and check it; five seconds
        // bounds the sign-in.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 5000);
        assertLeaderboard(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** Job 14: leaving the app while Play Games signs in cancels that sign-in. */
    @Test
    public void leavingDuringPlayGamesSignInCancelsIt() throws Exception {
        // Stopped first so the next tap has to sign in to Play Games instead of opening the
        // leaderboard.
        controller.pause().stop();
        activity.findViewById(R.id.view_rankings).performClick();
        // Captured before destroy, while the fragment and its helper still hold it.
        GoogleApiClient client = playGamesClient();
        controller.destroy();
        TestSupport.idleUntil(() -> true, 0);
        // The client is still not connected after destroy and the pending work, so the sign-in
        // started by the tap never completed.
        assertFalse(client.isConnected());
    }

    /** The Home tab's Play Games client, which its helper drops on destroy. */
    private GoogleApiClient playGamesClient() throws Exception {
        // Private fields are read in two steps: the fragment's helper, then the client field
        // declared on the helper field's type.
        Field helper = IQTestTabFragment.class.getDeclaredField("googlePlayGamesHelper");
        helper.setAccessible(true);
        Field client = helper.getType().getDeclaredField("googleApiClient");
        client.setAccessible(true);
        // helper.get reads the helper from the live Home tab fragment; client.get then reads the
        // client from that helper.
        return (GoogleApiClient) client.get(helper.get(TestSupport.homeTab(activity, IQTestTabFragment.class)));
    }

    private static void assertLeaderboard(ShadowActivity.IntentForResult started) {
        // Both the show-leaderboard action and the board id extra must match, so opening another
        // screen or another board fails.
        assertEquals(Games.ACTION_SHOW_LEADERBOARD, started.intent.getAction());
        assertEquals("leaderboard-top-scorers", started.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
    }

    /** Job 16: the store's search, or its web page when no store app is installed. */
    @Test
    public void moreAppsOpensTheStoreSearch() {
        activity.findViewById(R.id.more_apps).performClick();
        // With default package resolution the store's app link is started.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // From here the package manager checks activities, so the store link finds none and the
        // app must fall back to this web address.
        noAppLinks("http://play.google.com/store/search?q=pub:Example Studio");
        activity.findViewById(R.id.more_apps).performClick();
        assertEquals("http://play.google.com/store/search?q=pub:Example Studio",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Job 17: follow on Facebook / Twitter (app, else web), email the team, share the app. */
    @Test
    public void socialDialogFollowEmailAndShare() {
        // A mail app is registered for mailto before the dialog opens; the email intent below is
        // expected to be aimed at its package.
        addActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@mail.example", null)), "org.mail");
        activity.findViewById(R.id.social).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.follow_facebook).performClick();
        // Before noAppLinks, both follow buttons open their app schemes.
        assertEquals("fb", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        dialog.findViewById(R.id.follow_twitter).performClick();
        assertEquals("twitter", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        dialog.findViewById(R.id.send_email).performClick();
        // Email and share come wrapped in a chooser; chosen checks the wrapper and returns the
        // inner intent.
        Intent email = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The send intent is pinned to the package that resolves the mailto intent registered
        // above, and its subject carries the user's display name.
        assertEquals("org.mail", email.getPackage());
        assertEquals("IQ Test feedback from Ada Tester", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // Email and share are checked before noAppLinks turns on activity checking.
        dialog.findViewById(R.id.share_app).performClick();
        Intent share = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://link.example/app"));

        // Only these two web pages resolve now, so both buttons are expected to fall back to them.
        noAppLinks("https://facebook.example/studio", "https://twitter.example/studio");
        dialog.findViewById(R.id.follow_facebook).performClick();
        assertEquals("https://facebook.example/studio", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.follow_twitter).performClick();
        assertEquals("https://twitter.example/studio", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Only a browser for these links is installed now: app links find no activity. */
    private static void noAppLinks(String... webLinks) {
        // checkActivities(true) makes Robolectric refuse to start an intent that no registered
        // activity resolves, so only the links registered below can open.
        shadowOf(MainApplication.getInstance()).checkActivities(true);
        for (String link : webLinks) {
            addActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), "org.browser");
        }
    }

    /**
     * Registers an activity named after the package plus ".Main", so the package manager resolves
     * the intent to that package.
     */
    private static void addActivity(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(MainApplication.getInstance().getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}

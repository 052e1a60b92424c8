/*
 * Feeds push messages to IQTestFcmListenerService and a token refresh to
 * IQTestInstanceIDListenerService, then checks the result. message() builds a RemoteMessage from a
 * data map of title, message and user_id. shownNotificationOpens reads notification 0 and returns
 * the class of the screen its content intent opens, then cancels all notifications so the next
 * check sees only new ones. Signing in or out first decides which screen a notification opens and
 * which user ids get a notification.
 */
package com.norretor.apps.iq_test.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.norretor.apps.iq_test.LoginActivity;
import com.norretor.apps.iq_test.MainActivity;
import com.norretor.apps.iq_test.MainApplication;
import com.norretor.apps.iq_test.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 19 and 20: a push message becomes a notification; a refreshed push token is registered
 * (a token refreshed while signed out is saved at the next sign-in: LoginTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void messageOpensTheLoginScreenWhenSignedOut() {
        TestSupport.signedOut();
        IQTestFcmListenerService service = Robolectric.setupService(IQTestFcmListenerService.class);

        // A null user_id addresses no one in particular.
        service.onMessageReceived(message("New questions", "Try the new test", null));
        // While signed out, a notification opens the login screen.
        assertEquals(LoginActivity.class.getName(), shownNotificationOpens());

        // A message for one user is shown to no one while signed out.
        service.onMessageReceived(message("Your score", "You are in the top 10%", "someone"));
        assertNull(shownNotificationOpens());
    }

    @Test
    public void messageForTheSignedInUserOpensHome() {
        String uid = TestSupport.signedIn("ada", 2, 100, 110, false).getId();
        IQTestFcmListenerService service = Robolectric.setupService(IQTestFcmListenerService.class);

        service.onMessageReceived(message("New questions", "Try the new test", null));
        // While signed in, both a message for everyone and one for this uid open MainActivity.
        assertEquals(MainActivity.class.getName(), shownNotificationOpens());
        service.onMessageReceived(message("Your score", "You are in the top 10%", uid));
        assertEquals(MainActivity.class.getName(), shownNotificationOpens());

        service.onMessageReceived(message("Your score", "You are in the top 10%", "another-user"));
        service.onMessageReceived(message(null, "No title", null));
        service.onMessageReceived(message("No message", "", null));
        // Any one of the three messages above producing a notification would make this non-null,
        // so none of them is shown: another user's id, a null title, or an empty message.
        assertNull(shownNotificationOpens());
    }

    @Test
    public void refreshedTokenIsSavedForTheSignedInUser() throws Exception {
        String uid = TestSupport.signedIn("ada", 2, 100, 110, false).getId();
        // Topics are kept for the process: start from none.
        Field topics = FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        ((Set<?>) topics.get(FirebaseMessaging.getInstance())).clear();

        Robolectric.setupService(IQTestInstanceIDListenerService.class).onTokenRefresh();

        String token = FirebaseInstanceId.getInstance().getToken();
        // Re-reads push_tokens/<uid> on each pass of the looper for up to 5 s until it equals the
        // instance's token.
        TestSupport.idleUntil(() -> token.equals(TestSupport.dbValue("push_tokens/" + uid, String.class)), 5000);
        // The refresh also subscribes the app to the "global" topic.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("global"));
    }

    private static RemoteMessage message(String title, String text, String userId) {
        Map<String, String> data = new HashMap<>();
        // Null values go into the map as they are, which is how the tests send a missing title or
        // user id.
        data.put("title", title);
        data.put("message", text);
        data.put("user_id", userId);
        return new RemoteMessage(data);
    }

    /** The screen the shown notification opens (null when none is shown); clears it. */
    private static String shownNotificationOpens() {
        NotificationManager notifications = (NotificationManager)
                MainApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0; null when no notification was shown.
        Notification shown = shadowOf(notifications).getNotification(0);
        notifications.cancelAll();
        // The component of the intent saved in the content PendingIntent names the screen the
        // notification opens.
        return shown == null ? null
                : shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName();
    }
}

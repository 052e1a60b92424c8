/*
 * Firebase messaging service that turns data pushes into a tappable notification. onCreate injects
 * the SessionManager before any message is handled. onMessageReceived reads title, message and
 * user_id from the data map and uses login state to decide whether to notify and which activity to
 * open. sendNotification posts the notification with ID 0 and request code 0, so a new one
 * replaces the previous one.
 */
package com.norretor.apps.iq_test.fcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norretor.apps.iq_test.LoginActivity;
import com.norretor.apps.iq_test.MainActivity;
import com.norretor.apps.iq_test.MainApplication;
import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.data.managers.SessionManager;
import com.norretor.apps.iq_test.utils.Logger;

import java.util.Map;

import javax.inject.Inject;

public class IQTestFcmListenerService extends FirebaseMessagingService {
    private static final String TAG = "IQTestFcmListenerService";

    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_USER_ID = "user_id";

    @Inject
    SessionManager sessionManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must complete before onMessageReceived, which reads sessionManager, and requires
        // MainApplication.getInstance() to already hold its application component.
        DaggerPushTokenServiceComponent.builder()
                .applicationComponent(MainApplication.getInstance().getApplicationComponent())
                .build()
                .inject(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        Logger.d(TAG, "Push received: " + data.toString());

        String title = data.get(KEY_TITLE);
        String message = data.get(KEY_MESSAGE);
        String userId = data.get(KEY_USER_ID);

        // A push with an empty or missing title or message is dropped without notice. Without
        // user_id, a logged-in session opens MainActivity and otherwise LoginActivity. With
        // user_id, a notification opening MainActivity is shown only when isUserLoggedIn(userId)
        // is true; otherwise nothing is shown.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            if (TextUtils.isEmpty(userId)) {
                if (sessionManager.isUserLoggedIn()) {
                    sendNotification(title, message, MainActivity.class);
                } else {
                    sendNotification(title, message, LoginActivity.class);
                }
            } else if (sessionManager.isUserLoggedIn(userId)) {
                sendNotification(title, message, MainActivity.class);
            }
        }
    }

    private void sendNotification(String title, String message, Class<? extends Activity> clazz) {

        Logger.d(TAG, "Displaying notification with Title: " + title + " Message: " + message);

        // SINGLE_TOP reuses the target activity when it is already on top instead of stacking a
        // copy, and FLAG_ONE_SHOT lets the pending intent fire once.
        Intent intent = new Intent(this, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // Sound is set explicitly from the default notification ringtone, so the defaults below
        // cover only lights and vibration.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(this, R.color.dark_primary))
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_LIGHTS
                        | Notification.DEFAULT_VIBRATE)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}

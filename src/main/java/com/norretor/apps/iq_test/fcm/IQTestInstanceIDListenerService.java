/*
 * Firebase instance-ID service that handles a refreshed push token. onCreate injects the
 * SessionManager. onTokenRefresh reads the current token and registers it through the session
 * manager, working on the io scheduler with results delivered on the main thread. It then
 * subscribes the device to each topic in TOPICS. Outcomes are only logged, and errors are also
 * reported to AppTracker.
 */
package com.norretor.apps.iq_test.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norretor.apps.iq_test.MainApplication;
import com.norretor.apps.iq_test.data.managers.SessionManager;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.Logger;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IQTestInstanceIDListenerService extends FirebaseInstanceIdService {
    private static final String TAG = "IQTestInstanceIDListenerService";
    /**
     * Every entry is subscribed to again on each token refresh.
     */
    private static final String[] TOPICS = {"global"};

    @Inject
    SessionManager sessionManager;

    @Override
    public void onCreate() {
        super.onCreate();
        DaggerPushTokenServiceComponent.builder()
                .applicationComponent(MainApplication.getInstance().getApplicationComponent())
                .build()
                .inject(this);
    }

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String token = FirebaseInstanceId.getInstance().getToken();
        Logger.d(TAG, "FCM token refreshed");

        // subscribe returns at once, so subscribeTopics runs without waiting and proceeds even if
        // registration later fails.
        sessionManager.registerPushToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(successful -> onTokenRegistered(successful),
                        throwable -> onErrorRegisteringToken(throwable));

        subscribeTopics();
    }

    private void subscribeTopics() {
        // Subscribe to topic channels
        for (String topic : TOPICS) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        }
    }

    /**
     * Both outcomes are logged at error level; a false result does not retry or report anything to
     * tracking.
     */
    final void onTokenRegistered(boolean successful) {
        if (successful) {
            Logger.e(TAG, "Registered token successfully");
        } else {
            Logger.e(TAG, "Did not register token, token is empty or user is not logged in");
        }
    }

    final void onErrorRegisteringToken(final Throwable throwable) {
        Logger.e(TAG, "Error while registering push token");
        AppTracker.trackException(throwable);
    }
}

/*
 * Writes screen names, events and exceptions to the debug and error logs through Logger. Injected
 * instances take an activity, whose class name tags screen logs. Every construction also becomes
 * the static instance that getInstance returns, and the static trackException needs no instance at
 * all.
 */
package com.norretor.apps.iq_test.tracking;

import android.app.Activity;
import android.util.Log;

import com.norretor.apps.iq_test.dependencies.scopes.PerActivity;
import com.norretor.apps.iq_test.utils.Logger;

import javax.inject.Inject;

/**
 * Records screens, events and exceptions. No analytics service is connected: everything goes to
 * the log.
 */
@PerActivity
public class AppTracker {
    private static final String TAG = "AppTracker";

    private static AppTracker instance;

    /**
     * Null for the tracker getInstance creates when no activity made one.
     */
    private final String activityName;

    @Inject
    AppTracker(Activity activity) {
        this.activityName = activity != null ? activity.getClass().getSimpleName() : null;
        // The newest tracker replaces the static one, so after several trackers are created,
        // getInstance returns the last one.
        instance = this;
    }

    /**
     * The tracker created last.
     */
    public static AppTracker getInstance() {
        if (instance == null) {
            // The constructor itself stores the new tracker, which is why the result is not
            // assigned here. Its activityName is null, which prints as "null" in screen logs.
            new AppTracker(null);
        }
        return instance;
    }

    public static void trackException(Throwable throwable) {
        Logger.e(TAG, "Exception: " + Log.getStackTraceString(throwable));
    }

    public void setScreenName(String screenName) {
        Logger.d(TAG, "Screen: " + screenName + " (" + activityName + ")");
    }

    public void trackClickEvent(String name) {
        sendEvent("click", name);
    }

    public void trackShareEvent(String medium) {
        sendEvent("share", medium);
    }

    public void trackLoginEvent(String loginType) {
        sendEvent("login", loginType);
    }

    public void trackFinishIQTestEvent(long secondsElapsed, int score) {
        sendEvent("finish_iq_test", "score " + score + " in " + secondsElapsed + " s");
    }

    public void sendEvent(String category, String action) {
        Logger.d(TAG, "Event: " + category + " - " + action);
    }
}

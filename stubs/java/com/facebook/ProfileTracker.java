// Stand-in for the Facebook Android SDK's ProfileTracker: told of current-profile changes while tracking.
package com.facebook;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the SDK, a new tracker does not start tracking until startTracking.
 */
public abstract class ProfileTracker {
    private static final CopyOnWriteArrayList<ProfileTracker> TRACKERS = new CopyOnWriteArrayList<>();

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        TRACKERS.addIfAbsent(this);
    }

    public void stopTracking() {
        TRACKERS.remove(this);
    }

    public boolean isTracking() {
        return TRACKERS.contains(this);
    }

    static void notifyTrackers(Profile oldProfile, Profile currentProfile) {
        for (ProfileTracker tracker : TRACKERS) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}

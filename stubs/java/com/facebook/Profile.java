// Stand-in for the Facebook Android SDK's Profile: the signed-in user's public profile; changes are told to running ProfileTrackers.
package com.facebook;

import android.net.Uri;

/**
 * setCurrentProfile calls trackers at once on the caller's thread, not by broadcast as the SDK
 * does.
 */
public class Profile {
    private static volatile Profile currentProfile;

    private final String id;
    private final String name;

    Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile oldProfile = currentProfile;
        currentProfile = profile;
        if (oldProfile != profile) {
            ProfileTracker.notifyTrackers(oldProfile, profile);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return new Uri.Builder().scheme("https").authority("graph.facebook.com")
                .appendPath(id).appendPath("picture")
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }
}

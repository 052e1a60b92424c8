// Stand-in for Google sign-in's GoogleSignInAccount: the account the host answered the sign-in intent with (extra keys below).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Unlike the real class, which has no public constructor, this one is built directly from the
 * sign-in intent's extras.
 */
public class GoogleSignInAccount {
    public static final String EXTRA_ID = "com.google.android.gms.auth.extra.ID";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.extra.EMAIL";
    public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.extra.DISPLAY_NAME";
    public static final String EXTRA_PHOTO_URL = "com.google.android.gms.auth.extra.PHOTO_URL";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.extra.ID_TOKEN";

    private final String id;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;
    private final String idToken;

    public GoogleSignInAccount(String id, String email, String displayName, Uri photoUrl, String idToken) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getIdToken() {
        return idToken;
    }
}

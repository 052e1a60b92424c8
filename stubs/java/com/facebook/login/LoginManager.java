// Stand-in for the Facebook Android SDK's LoginManager: login starts an intent of its own for result; the host answers with the extras below or cancels.
package com.facebook.login;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE_LOGIN = 6401;
    /** On the request: the read permissions asked for (string array list). */
    public static final String EXTRA_PERMISSIONS = "com.facebook.extra.PERMISSIONS";
    /** On the answer: the account (strings, except the int minimum age). */
    public static final String EXTRA_USER_ID = "com.facebook.extra.USER_ID";
    public static final String EXTRA_NAME = "com.facebook.extra.NAME";
    public static final String EXTRA_EMAIL = "com.facebook.extra.EMAIL";
    public static final String EXTRA_MIN_AGE = "com.facebook.extra.MIN_AGE";
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.extra.ACCESS_TOKEN";

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        fragment.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }
}

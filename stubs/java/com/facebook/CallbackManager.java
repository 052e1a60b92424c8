// Stand-in for the Facebook Android SDK's CallbackManager: reads the login host's answer (LoginManager's request code and extras) and tells the login callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Unlike the SDK's CallbackManager, which passes results to callbacks registered per request code,
 * this one holds a single login callback and builds the token and profile from the answering
 * intent's extras.
 */
public class CallbackManager {
    private FacebookCallback<LoginResult> loginCallback;

    private CallbackManager() {
    }

    /** Called by LoginManager.registerCallback. */
    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /** Claims only LoginManager's request code; the current token and profile are set before onSuccess. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            if (loginCallback != null) {
                loginCallback.onCancel();
            }
            return true;
        }
        String userId = data.getStringExtra(LoginManager.EXTRA_USER_ID);
        String token = data.getStringExtra(LoginManager.EXTRA_ACCESS_TOKEN);
        if (userId == null || token == null) {
            if (loginCallback != null) {
                loginCallback.onError(new FacebookException("Login result names no account"));
            }
            return true;
        }
        Integer minAge = data.hasExtra(LoginManager.EXTRA_MIN_AGE)
                ? data.getIntExtra(LoginManager.EXTRA_MIN_AGE, 0) : null;
        AccessToken accessToken = new AccessToken(token, userId,
                data.getStringExtra(LoginManager.EXTRA_EMAIL), minAge);
        AccessToken.setCurrentAccessToken(accessToken);
        Profile.setCurrentProfile(new Profile(userId, data.getStringExtra(LoginManager.EXTRA_NAME)));
        if (loginCallback != null) {
            loginCallback.onSuccess(new LoginResult(accessToken));
        }
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}

// Stand-in for Google sign-in's Auth entry point: the sign-in screen is an intent of its own whose result extras name the account.
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();
    public static final SignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    public static final class SignInApi {

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN);
        }

        /** A result naming an account (its id) is a success; anything else, null included, a failure. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String id = data == null ? null : data.getStringExtra(GoogleSignInAccount.EXTRA_ID);
            if (id == null) {
                return new GoogleSignInResult(null);
            }
            String photoUrl = data.getStringExtra(GoogleSignInAccount.EXTRA_PHOTO_URL);
            return new GoogleSignInResult(new GoogleSignInAccount(id,
                    data.getStringExtra(GoogleSignInAccount.EXTRA_EMAIL),
                    data.getStringExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME),
                    photoUrl == null ? null : Uri.parse(photoUrl),
                    data.getStringExtra(GoogleSignInAccount.EXTRA_ID_TOKEN)));
        }
    }
}

// Stand-in for the Facebook Android SDK's AccessToken: the token of the account the login host answered with, plus that account's data for Graph /me.
package com.facebook;

public class AccessToken {
    private static volatile AccessToken currentAccessToken;

    private final String token;
    final String userId;
    final String email;
    final Integer minAge;

    AccessToken(String token, String userId, String email, Integer minAge) {
        this.token = token;
        this.userId = userId;
        this.email = email;
        this.minAge = minAge;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }
}

package com.norretor.apps.iq_test.core.models;

/**
 * The user signed in by email: login type, pro status and profile.
 */
public class UserModel {

    public enum LoginType {
        EMAIL
    }

    private String loginType;
    private boolean pro;
    private ProfileModel profile;

    public UserModel(String loginType, boolean pro, ProfileModel profile) {
        this.loginType = loginType;
        this.pro = pro;
        this.profile = profile;
    }

    public ProfileModel getProfile() {
        return profile;
    }
}

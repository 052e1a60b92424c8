/*
 * Carries the profile values for a Facebook sign-in to SocialLoginFields and reports the fixed
 * login type FACEBOOK.
 */
package com.norretor.apps.iq_test.login.models;

public class FacebookLoginFields extends SocialLoginFields
{
    private static final String LOGIN_TYPE = "FACEBOOK";

    public FacebookLoginFields(String email, String id, String name, String image_url, int age)
    {
        super(email, id, name, image_url, age);
    }

    @Override
    public String getLoginType()
    {
        return LOGIN_TYPE;
    }
}

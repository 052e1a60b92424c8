/*
 * Carries the profile values for a Google sign-in to SocialLoginFields and reports the fixed login
 * type GOOGLE.
 */
package com.norretor.apps.iq_test.login.models;

public class GoogleLoginFields extends SocialLoginFields
{
    private static final String LOGIN_TYPE = "GOOGLE";

    public GoogleLoginFields(String email, String id, String name, String image_url, int age)
    {
        super(email, id, name, image_url, age);
    }

    @Override
    public String getLoginType()
    {
        return LOGIN_TYPE;
    }
}

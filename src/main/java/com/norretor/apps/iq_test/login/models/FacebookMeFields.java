/*
 * Immutable holder of an age and an email, exposed as public final fields.
 */
package com.norretor.apps.iq_test.login.models;

public class FacebookMeFields
{
    public final int age;
    public final String email;

    public FacebookMeFields(int age, String email)
    {
        this.age = age;
        this.email = email;
    }
}

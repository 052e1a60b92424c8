/*
 * Adds name and age to the login fields for sign-up; extending EmailLoginFields keeps the EMAIL
 * login type.
 */
package com.norretor.apps.iq_test.login.models;

public class EmailSignUpFields extends EmailLoginFields {

    private String name;
    private int age;

    public EmailSignUpFields(String name, String email, String password, int age) {
        super(email, password);
        this.name = name;
        this.age = age;
    }
}

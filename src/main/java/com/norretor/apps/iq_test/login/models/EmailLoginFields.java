/*
 * Carries the email and password for a login, tagged with the EMAIL login type; getFieldsMap turns
 * these into the request map.
 */
package com.norretor.apps.iq_test.login.models;

import com.norretor.apps.iq_test.core.models.UserModel;

public class EmailLoginFields extends BaseLoginFields {
    private String email;
    private String password;

    public EmailLoginFields(String email, String password) {
        this.email = email;
        this.password = password;
    }


    @Override
    public UserModel.LoginType getLoginType() {
        return UserModel.LoginType.EMAIL;
    }
}

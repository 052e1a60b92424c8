/*
 * Login reply that extends BaseResponse with the login type, an integer pro value and the user's
 * ProfileModel, all readable only through getters.
 */
package com.norretor.apps.iq_test.login.models;

import com.norretor.apps.iq_test.core.models.ProfileModel;
import com.norretor.apps.iq_test.data.models.BaseResponse;

public class LoginResponse extends BaseResponse
{
    /**
     * Nothing in this class assigns these fields, so they keep Java defaults (null, 0) unless code
     * outside it fills them.
     */
    private String login_type;
    private int pro;
    private ProfileModel user_profile;

    public String getLoginType()
    {
        return login_type;
    }

    public ProfileModel getUserProfile()
    {
        return user_profile;
    }

    public int getPro()
    {
        return pro;
    }
}

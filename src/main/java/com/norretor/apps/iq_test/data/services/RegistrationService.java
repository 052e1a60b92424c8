/*
 * Retrofit API for login: performLogin serializes the fields as the body of a POST to v2/login and
 * emits the parsed LoginResponse.
 */
package com.norretor.apps.iq_test.data.services;

import com.norretor.apps.iq_test.login.models.LoginResponse;
import com.norretor.apps.iq_test.login.models.SocialLoginFields;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface RegistrationService {

    public static final String SUB_URL_LOGIN = "v2/login";

    @POST(SUB_URL_LOGIN)
    Observable<LoginResponse> performLogin(@Body SocialLoginFields fields);
}

/*
 * Retrofit API that requests a test's questions with GET v2/getTest, passing age as a query
 * parameter, and emits the reply as an Observable.
 */
package com.norretor.apps.iq_test.data.services;

import com.norretor.apps.iq_test.iqtest.models.QuestionsResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IQTestService {
    @GET("v2/getTest")
    Observable<QuestionsResponse> getQuestions(@Query("age") int age);
}

/*
 * Declares the server API as a Retrofit interface: each method's annotations give the HTTP verb,
 * the path appended to the adapter's endpoint, and how each argument is sent, as form fields for
 * POST methods marked @FormUrlEncoded and as query parameters for GET methods. Retrofit builds the
 * real implementation from these annotations at runtime, while MockNetworkImpl implements it by
 * hand. Methods returning Observable send their request when subscribed; registerGCM returns its
 * response directly, so it runs on the calling thread.
 */
package com.norretor.apps.iq_test.network;

import com.norretor.apps.iq_test.featuregating.FeatureGatesResponse;
import com.norretor.apps.iq_test.iqtest.models.EvaluationResponse;
import com.norretor.apps.iq_test.iqtest.models.QuestionsResponse;
import com.norretor.apps.iq_test.login.models.LoginResponse;
import com.norretor.apps.iq_test.rankings.models.LeaderboardResponse;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public interface NetworkInterface {

    String HOST_URL = "https://iq-test.example";

    /**
     * Paths relative to the endpoint; login and sign-up share /login, and both leaderboard fetches
     * share /fetchLeaderboard, differing only in the parameters they send.
     */
    String SUB_URL_LOGIN              = "/login";
    String SUB_URL_FEATURE_GATES      = "/featureGates";
    String SUB_URL_REGISTER_GCM       = "/registerGCM";
    String SUB_URL_GET_QUESTIONS      = "/getQuestions";
    String SUB_URL_EVALUATE           = "/evaluate";
    String SUB_URL_FETCH_LEADERBOARD  = "/fetchLeaderboard";
    String SUB_URL_SUBSCRIBE_FOR_LIVE = "/subscribeForLive";
    String SUB_URL_REPORT_QUESTION    = "/reportQuestion";
    String SUB_URL_SUBMIT_RATING      = "/submitRating";
    String SUB_URL_BILL               = "/bill";

    /**
     * Wire names of form fields and query parameters; renaming one changes the request the server
     * receives, and the mock reuses them in its annotations.
     */
    String PARAM_USER_ID         = "user_id";
    String PARAM_PAGE_NUMBER     = "page_no";
    String PARAM_TEST_ID         = "test_id";
    String PARAM_TEST_STATUS     = "test_status";
    String PARAM_SECONDS_ELAPSED = "seconds_elapsed";
    String PARAM_EMAIL           = "email";
    String PARAM_QUESTION_ID     = "question_id";
    String PARAM_MESSAGE         = "message";
    String PARAM_RATING          = "rating";
    String PARAM_B               = "b";
    String PARAM_GCM_TOKEN       = "gcm_token";

    @GET(SUB_URL_FEATURE_GATES)
    Observable<FeatureGatesResponse> getFeatureGates();

    @FormUrlEncoded
    @POST(SUB_URL_LOGIN)
    Observable<LoginResponse> performLogin(@FieldMap Map<String, String> fieldsMap);

    /**
     * Posts to the same path as performLogin, so anything that separates a sign-up from a login
     * has to be carried in fieldsMap.
     */
    @FormUrlEncoded
    @POST(SUB_URL_LOGIN)
    Observable<LoginResponse> performSignUp(@FieldMap Map<String, String> fieldsMap);

    /**
     * The only method not returning an Observable: Retrofit 1 executes it synchronously and
     * returns the parsed body or throws on failure.
     */
    @FormUrlEncoded
    @POST(SUB_URL_REGISTER_GCM)
    BaseResponse registerGCM(@Field(PARAM_USER_ID) String userId, @Field(PARAM_GCM_TOKEN) String gcmToken);

    @GET(SUB_URL_GET_QUESTIONS)
    Observable<QuestionsResponse> getQuestions(@Query(PARAM_USER_ID) String userId);

    /**
     * testId and secondsElapsed are longs, sent as their decimal text in the form body.
     */
    @FormUrlEncoded
    @POST(SUB_URL_EVALUATE)
    Observable<EvaluationResponse> evaluate(@Field(PARAM_USER_ID) String userId, @Field(PARAM_TEST_ID) long testId,
                                            @Field(PARAM_TEST_STATUS) String testStatus, @Field(PARAM_SECONDS_ELAPSED) long secondsElapsed);

    /**
     * Shares its path with the page-number fetch; here the server receives user_id instead of
     * page_no, and the mock ignores it.
     */
    @GET(SUB_URL_FETCH_LEADERBOARD)
    Observable<LeaderboardResponse> fetchLeaderBoardForUserId(@Query(PARAM_USER_ID) String userId);

    @GET(SUB_URL_FETCH_LEADERBOARD)
    Observable<LeaderboardResponse> fetchLeaderBoardByPageNumber(@Query(PARAM_PAGE_NUMBER) int pageNo);

    @FormUrlEncoded
    @POST(SUB_URL_SUBSCRIBE_FOR_LIVE)
    Observable<BaseResponse> subscribeForLive(@Field(PARAM_USER_ID) String userId, @Field(PARAM_EMAIL) String email);

    @FormUrlEncoded
    @POST(SUB_URL_REPORT_QUESTION)
    Observable<BaseResponse> reportQuestion(@Field(PARAM_QUESTION_ID) long questionId,
                                            @Field(PARAM_USER_ID) String userid, @Field(PARAM_MESSAGE) String message);

    @FormUrlEncoded
    @POST(SUB_URL_SUBMIT_RATING)
    Observable<BaseResponse> submitRating(@Field(PARAM_USER_ID) String userid, @Field(PARAM_RATING) int rating,
                                          @Field(PARAM_MESSAGE) String message);

    @FormUrlEncoded
    @POST(SUB_URL_BILL)
    Observable<BaseResponse> bill(@Field(PARAM_B) String b);


}

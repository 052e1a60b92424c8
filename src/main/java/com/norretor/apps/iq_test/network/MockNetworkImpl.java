/*
 * Stands in for the HTTP service with generated leaderboard pages: only the two leaderboard
 * fetches produce data, and every other method returns null. Both fetches wrap
 * createMockLeaderboardResponse in Observable.create, so the one-second sleep and the random
 * failure happen on each subscription, on the subscribing thread, not when the method is called. A
 * null page becomes onError; otherwise one onNext is followed by onCompleted. Rank 18 is filled
 * from the application singleton's user model each time page 1 is built.
 */
package com.norretor.apps.iq_test.network;

import com.norretor.apps.iq_test.MainApplication;
import com.norretor.apps.iq_test.core.models.ProfileModel;
import com.norretor.apps.iq_test.featuregating.FeatureGatesResponse;
import com.norretor.apps.iq_test.iqtest.models.EvaluationResponse;
import com.norretor.apps.iq_test.iqtest.models.QuestionsResponse;
import com.norretor.apps.iq_test.login.models.LoginResponse;
import com.norretor.apps.iq_test.rankings.models.LeaderboardResponse;
import com.norretor.apps.iq_test.rankings.models.RankModel;
import com.norretor.apps.iq_test.tracking.AppTracker;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.Query;

import rx.Observable;
import rx.Subscriber;

/**
 * Package-private, so code outside this package reaches it through
 * RetrofitServiceFactory.getMockNetworkInterface, typed as NetworkInterface.
 */
class MockNetworkImpl implements NetworkInterface {

    @Override
    public Observable<FeatureGatesResponse> getFeatureGates() {
        return null;
    }

    @Override
    public Observable<LoginResponse> performLogin(@FieldMap Map<String, String> fieldsMap) {
        return null;
    }

    @Override
    public Observable<LoginResponse> performSignUp(@FieldMap Map<String, String> fieldsMap) {
        return null;
    }

    @Override
    public BaseResponse registerGCM(@Field(PARAM_USER_ID) String userId, @Field(PARAM_GCM_TOKEN) String gcmToken) {
        return null;
    }

    @Override
    public Observable<QuestionsResponse> getQuestions(@Query(PARAM_USER_ID) String userId) {
        return null;
    }

    @Override
    public Observable<EvaluationResponse> evaluate(@Field(PARAM_USER_ID) String userId, @Field(PARAM_TEST_ID) long testId,
                                                   @Field(PARAM_TEST_STATUS) String testStatus, @Field(PARAM_SECONDS_ELAPSED) long secondsElapsed) {
        return null;
    }

    @Override
    public Observable<LeaderboardResponse> fetchLeaderBoardForUserId(@Query(PARAM_USER_ID) final String userId) {
        // Ignores userId and always serves page 1, ranks 1 to 20, which holds rank 18 from the
        // application's user model.
        return Observable.create(new Observable.OnSubscribe<LeaderboardResponse>() {
            @Override
            public void call(Subscriber<? super LeaderboardResponse> sub) {
                // Built inside call, so each new subscription waits and rolls for failure again,
                // and resubscribing after an error can succeed.
                LeaderboardResponse response = createMockLeaderboardResponse(1);
                if (response == null) {
                    // A simulated failure reaches subscribers as an error, never as an empty page.
                    sub.onError(new Exception("Mock Network Exception"));
                } else {
                    sub.onNext(response);
                    sub.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<LeaderboardResponse> fetchLeaderBoardByPageNumber(@Query(PARAM_PAGE_NUMBER) final int pageNo) {
        return Observable.create(new Observable.OnSubscribe<LeaderboardResponse>() {
            @Override
            public void call(Subscriber<? super LeaderboardResponse> sub) {
                // pageNo is used as given, with no range check; the builder's rank arithmetic
                // decides what each page holds.
                LeaderboardResponse response = createMockLeaderboardResponse(pageNo);
                if (response == null) {
                    sub.onError(new Exception("Mock Network Exception"));
                } else {
                    sub.onNext(response);
                    sub.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<BaseResponse> subscribeForLive(@Field(NetworkInterface.PARAM_USER_ID) String userId, @Field(NetworkInterface.PARAM_EMAIL) String email) {
        return null;
    }

    @Override
    public Observable<BaseResponse> reportQuestion(@Field(NetworkInterface.PARAM_QUESTION_ID) long questionId, @Field(NetworkInterface.PARAM_USER_ID) String userid, @Field(NetworkInterface.PARAM_MESSAGE) String message) {
        return null;
    }

    @Override
    public Observable<BaseResponse> submitRating(@Field(NetworkInterface.PARAM_USER_ID) String userid, @Field(NetworkInterface.PARAM_RATING) int rating, @Field(NetworkInterface.PARAM_MESSAGE) String message) {
        return null;
    }

    @Override
    public Observable<BaseResponse> bill(@Field(NetworkInterface.PARAM_B) String b) {
        return null;
    }


    // Simulates network latency and random failures; returns null on a simulated failure.
    private LeaderboardResponse createMockLeaderboardResponse(int pageNo) {
        try {
            // Blocks the subscribing thread for one second; if interrupted, the exception is only
            // tracked and the page is still built.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            AppTracker.getInstance().trackException(e);
        }
        LeaderboardResponse response;
        // A fresh Random per call makes roughly one call in five fail, independent of earlier
        // calls.
        if (new Random().nextDouble() < 0.2) {
            response = null;
        } else {
            int myRank    = 18;
            int pageSize  = 20;
            int totalRanks= 43;
            // Page n starts at rank (n-1)*20+1: page 1 covers 1 to 20, page 3 starts at 41, and
            // page 4 starts at 61; page 0 starts at -19 and yields 20 mock users ranked -19 to 0.
            int firstRank = (pageNo - 1) * pageSize + 1;
            ProfileModel profile;
            ArrayList<RankModel> rankings = new ArrayList<>();
            for (int rank = firstRank; rank < firstRank + pageSize; rank++) {
                // Caps the board at 43 ranks, so page 3 holds only 41, 42 and 43 and page 4 onward
                // holds an empty list.
                if (rank <= totalRanks) {
                    // Every rank except 18 gets a generated profile whose id and name carry the
                    // rank number, so the user model's profile can appear on page 1 only.
                    if (rank != myRank) {
                        profile = new ProfileModel("id"+rank, "Mock User "+rank, null, 10, 40, 100);
                    } else {
                        profile = MainApplication.getInstance().getUserModel().getProfile();
                    }
                    RankModel rankModel = new RankModel(rank, profile);
                    rankings.add(rankModel);
                }
            }
            // The reported page size is always 20, even when fewer rankings were added.
            response = new LeaderboardResponse(pageNo, pageSize, rankings);
            // Set by hand so a status check against "OK" accepts the mock page.
            response.status = "OK";
        }
        return response;
    }

}

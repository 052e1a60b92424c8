/*
 * Signs a user in by looking up the stored user record for an id, and registers through the
 * registration service only when no record exists. The push token is then stored for whichever
 * user results. onUserFetched chooses between the stored user and a new one. createUser turns the
 * social login fields and the login response into a User, which is saved to the database before it
 * is emitted.
 */
package com.norretor.apps.iq_test.data.managers;

import com.norretor.apps.iq_test.core.models.ProfileModel;
import com.norretor.apps.iq_test.data.models.database.User;
import com.norretor.apps.iq_test.data.services.RegistrationService;
import com.norretor.apps.iq_test.login.models.LoginResponse;
import com.norretor.apps.iq_test.login.models.SocialLoginFields;

import java.util.Calendar;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

public class LoginManager {

    private final RegistrationService registrationService;
    private final FirebaseDBService dbService;

    @Inject
    LoginManager(RegistrationService registrationService,
                 FirebaseDBService dbService) {
        this.registrationService = registrationService;
        this.dbService = dbService;
    }

    /**
     * The push token is saved for each user emitted, whether that user was found or newly created.
     */
    Observable<User> login(String userId, SocialLoginFields loginFields, String pushToken) {
        return dbService.getUser(userId)
                .flatMap((user) -> onUserFetched(user, userId, loginFields))
                .doOnNext((user) -> dbService.savePushToken(userId, pushToken));
    }

    Observable<Void> registerPushToken(String userId, String pushToken) {
        // Nothing is saved until subscription; the single null item only signals that the save
        // call has returned.
        return Observable.create((subscriber) -> {
            dbService.savePushToken(userId, pushToken);
            subscriber.onNext(null);
            subscriber.onCompleted();
        });
    }

    private Observable<User> onUserFetched(User user, String userId, SocialLoginFields loginFields) {
        // A null user means no stored record exists, which triggers registration.
        if (user != null) {
            return Observable.just(user);
        }
        else {
            return registrationService.performLogin(loginFields)
                    .map((loginResponse) -> createUser(userId, loginFields, loginResponse))
                    .doOnNext(dbService::saveUser);
        }
    }

    private User createUser(String userId, SocialLoginFields loginFields,
                            LoginResponse loginResponse) {
        // Year of birth comes from the current calendar year, so an age of 30 gives the current
        // year minus 30.
        User.Builder userBuilder = User.newBuilder(userId)
                .withLoginType(loginFields.getLoginType())
                .withEmail(loginFields.getEmail())
                .withName(loginFields.getName())
                .withYearOfBirth(Calendar.getInstance().get(Calendar.YEAR) - loginFields.getAge())
                .withImageUrl(loginFields.getImageUrl());

        ProfileModel profile = loginResponse.getUserProfile();
        // Pro status and score totals come from the response only when it carries a profile, and
        // the user counts as pro only when getPro returns 1; without a profile every total starts
        // at zero.
        if (profile != null) {
            userBuilder.withIsPro(loginResponse.getPro() == 1)
                    .withTestsTaken(profile.getTestsTaken())
                    .withAverageScore(profile.getAverageScore())
                    .withMaxScore(profile.getMaxScore());
        } else {
            userBuilder.withIsPro(false)
                    .withTestsTaken(0)
                    .withAverageScore(0)
                    .withMaxScore(0);
        }

        return userBuilder.build();
    }

}

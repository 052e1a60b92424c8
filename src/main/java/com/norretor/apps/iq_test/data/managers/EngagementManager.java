package com.norretor.apps.iq_test.data.managers;

import com.norretor.apps.iq_test.data.models.database.User;

import javax.inject.Inject;

import rx.Observable;

/**
 * The user's engagement with the app: the premium status, the app rating and the purchase.
 */
public class EngagementManager {
    private static final String PREF_APP_RATING = "app_rating";

    private final UserManager userManager;
    private final FirebaseDBService dbService;
    private final PreferencesManager preferencesManager;

    @Inject
    EngagementManager(UserManager userManager,
                      FirebaseDBService dbService,
                      PreferencesManager preferencesManager) {
        this.userManager = userManager;
        this.dbService = dbService;
        this.preferencesManager = preferencesManager;
    }

    public boolean isPremiumUser() {
        final User user = userManager.getUser();
        return user != null && user.isPro();
    }

    /**
     * 0 while the user has not rated the app.
     */
    public int getRating() {
        return preferencesManager.getInt(PREF_APP_RATING);
    }

    public void submitRating(int rating, String message) {
        preferencesManager.put(PREF_APP_RATING, rating);
        dbService.saveRating(userManager.getUserId(), rating, message);
    }

    /**
     * Records the order and makes the user pro when subscribed; emits a single null.
     */
    public Observable<Void> bill(String orderId) {
        return Observable.create((subscriber) -> {
            dbService.saveBill(userManager.getUserId(), orderId);
            userManager.setPro();
            subscriber.onNext(null);
            subscriber.onCompleted();
        });
    }
}

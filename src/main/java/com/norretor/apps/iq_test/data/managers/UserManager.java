/*
 * Holds the current User in memory and mirrors it to preferences as JSON under "user", restoring
 * it when constructed. Username, score and pro updates rebuild the User through its builder and
 * pass it to setUser, so memory and storage stay in step. getUserId and getUserLoginType return
 * null when no user is cached; the profile, age and update methods require one.
 */
package com.norretor.apps.iq_test.data.managers;

import com.norretor.apps.iq_test.data.models.database.User;
import com.norretor.apps.iq_test.models.Profile;
import com.norretor.apps.iq_test.utils.Utils;

import java.util.Calendar;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
class UserManager {
    private static final String PREF_USER = "user";

    private final PreferencesManager preferencesManager;

    /**
     * Null when nothing was stored or after logout passes null to setUser.
     */
    private User user;

    @Inject
    UserManager(PreferencesManager preferencesManager) {
        this.preferencesManager = preferencesManager;
        initializeUserFromPreferences();
    }

    User getUser() {
        return user;
    }

    Profile getProfile() {
        return new Profile(user.getName(),
                user.getImageUrl(),
                user.getTestsTaken(),
                user.getAverageScore(),
                user.getMaxScore());
    }

    /**
     * Every change goes through here so the stored JSON matches the field.
     */
    void setUser(User user) {
        this.user = user;
        preferencesManager.put(PREF_USER, Utils.stringify(this.user));
    }

    String getUserId() {
        // Returns null instead of throwing; SessionManager compares this against the owner UID
        // when checking usernames.
        return user != null ? user.getId() : null;
    }

    String getUserLoginType() {
        return user != null ? user.getLoginType() : null;
    }

    int getUserAge() {
        final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Counts calendar years only, so it ignores whether the birthday has passed yet this year.
        return currentYear - user.getYearOfBirth();
    }

    void setUsername(String username) {
        // Seeds the builder from the cached user so its other fields keep their values.
        final User user = User.newBuilder(this.user).withUsername(username).build();
        setUser(user);
    }

    void setScores(int testsTaken, int averageScore, int maxScore) {
        final User user = User.newBuilder(this.user)
                .withTestsTaken(testsTaken)
                .withAverageScore(averageScore)
                .withMaxScore(maxScore)
                .build();
        setUser(user);
    }

    void setPro() {
        final User user = User.newBuilder(this.user)
                .withIsPro(true)
                .build();
        setUser(user);
    }

    private void initializeUserFromPreferences() {
        // Clears the user stored under the "user_model" key
        preferencesManager.put("user_model", null);

        final String userJson = preferencesManager.getString(PREF_USER);
        // With no stored JSON, user stays null and the session reads as logged out.
        if (userJson == null || userJson.isEmpty()) {
            return;
        }

        user = Utils.createObjectFromJSON(userJson, User.class);
    }

}

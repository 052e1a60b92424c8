/*
 * Plain holder of a user's profile, filled once by its constructor. Only the test count, the
 * average score and the maximum score can be read back; the id, name and image URL have no
 * getters.
 */
package com.norretor.apps.iq_test.core.models;

/**
 * A user's profile as the backend sends it (LoginResponse.user_profile).
 */
public class ProfileModel {

    private String id;
    private String name;
    private String image_url;
    private int tests_taken;
    private int average_score;
    private int max_score;

    public ProfileModel(String id, String name, String imageUrl, int testsTaken, int averageScore,
                        int maxScore) {
        this.id = id;
        this.name = name;
        this.image_url = imageUrl;
        this.tests_taken = testsTaken;
        this.average_score = averageScore;
        this.max_score = maxScore;
    }

    public int getTestsTaken() {
        return tests_taken;
    }

    public int getAverageScore() {
        return average_score;
    }

    public int getMaxScore() {
        return max_score;
    }
}

/*
 * Immutable user profile summary: name, image URL, number of tests taken and average and maximum
 * scores, all fixed in the constructor.
 */
package com.norretor.apps.iq_test.models;

public class Profile {
    private final String name;
    private final String imageUrl;
    private final int testsTaken;
    private final int averageScore;
    private final int maxScore;

    public Profile(String name, String imageUrl, int testsTaken, int averageScore, int maxScore) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.testsTaken = testsTaken;
        this.averageScore = averageScore;
        this.maxScore = maxScore;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getTestsTaken() {
        return testsTaken;
    }

    public int getAverageScore() {
        return averageScore;
    }

    public int getMaxScore() {
        return maxScore;
    }
}

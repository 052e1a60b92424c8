/*
 * Score, percentile and category of a finished test. The two-argument constructor sets the
 * percentile to the unavailable sentinel.
 */
package com.norretor.apps.iq_test.models;

public class TestResult {
    /**
     * Value of -1 marks that no percentile was supplied.
     */
    public static final int PERCENTILE_UNAVAILABLE = -1;

    private int score;
    private int percentile;
    private String category;

    public TestResult(int score, int percentile, String category) {
        this.score = score;
        this.percentile = percentile;
        this.category = category;
    }

    public TestResult(int score, String category) {
        this.score = score;
        this.category = category;
        this.percentile = PERCENTILE_UNAVAILABLE;
    }

    public int getScore() {
        return score;
    }

    public int getPercentile() {
        return percentile;
    }

    public String getCategory() {
        return category;
    }
}

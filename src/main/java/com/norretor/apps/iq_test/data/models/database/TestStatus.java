/*
 * Holds the outcome of one test: per-question statuses, score, percentile, time in seconds and
 * category. Values are set only through the full constructor and read back through getters, and
 * the status list is stored and returned as given.
 */
package com.norretor.apps.iq_test.data.models.database;

import com.norretor.apps.iq_test.models.BaseQuestion;

import java.util.List;

public class TestStatus {

    private List<BaseQuestion.QuestionStatus> testStatus;
    private int score;
    private int percentile;
    private long timeTakenSeconds;
    private String category;

    /**
     * No-argument form leaves the list and category null and the numbers at zero.
     */
    public TestStatus() {
    }

    public TestStatus(List<BaseQuestion.QuestionStatus> testStatus, int score, int percentile, long timeTakenSeconds, String category) {
        this.testStatus = testStatus;
        this.score = score;
        this.percentile = percentile;
        this.timeTakenSeconds = timeTakenSeconds;
        this.category = category;
    }

    public List<BaseQuestion.QuestionStatus> getTestStatus() {
        return testStatus;
    }

    public int getScore() {
        return score;
    }

    public int getPercentile() {
        return percentile;
    }

    public long getTimeTakenSeconds() {
        return timeTakenSeconds;
    }

    public String getCategory() {
        return category;
    }
}

package com.norretor.apps.iq_test.iqtest;

import com.norretor.apps.iq_test.models.BaseQuestion;
import com.norretor.apps.iq_test.models.TestResult;

import java.util.List;

/**
 * Turns answered questions and time used into a score capped at 200, a percentile and a category.
 */
public class IQTestEvaluator {
    private int age;
    private List<BaseQuestion.QuestionStatus> testStatus;
    private long testDuration;
    private long secondsElapsed;

    private static final double TIME_BONUS = 20;
    private static final double TIME_CAP = 120;
    private static final int MAX_SCORE = 200;

    private static final String CATEGORY_CAN_IMPROVE = "CAN IMPROVE";
    private static final String CATEGORY_BELOW_AVERAGE = "BELOW AVERAGE";
    private static final String CATEGORY_AVERAGE = "AVERAGE";
    private static final String CATEGORY_MODERATELY_GIFTED = "MODERATELY GIFTED";
    private static final String CATEGORY_HIGHLY_GIFTED = "HIGHLY GIFTED";
    private static final String CATEGORY_EXCEPTIONALLY_GIFTED = "EXCEPTIONALLY GIFTED";

    /**
     * Indexed by question difficulty, so difficulty must be 0–4; difficulty 0 always scores 0.
     */
    private static final double[] CONFIG_PRETEEN = new double[]{0, 12, 12.5, 13, 13.5};
    private static final double[] CONFIG_TEEN = new double[]{0, 11.5, 12, 12.5, 13};
    private static final double[] CONFIG_YOUNG_ADULT = new double[]{0, 11, 11.5, 12, 12.5};
    private static final double[] CONFIG_ADULT = new double[]{0, 11, 11.5, 12, 12};

    public IQTestEvaluator(int age, List<BaseQuestion.QuestionStatus> testStatus, long testDuration, long secondsElapsed) {
        this.age = age;
        this.testStatus = testStatus;
        this.testDuration = testDuration;
        this.secondsElapsed = secondsElapsed;
    }

    public TestResult evaluate() {
        // integral score
        int score = (int) Math.round(Math.min(getBaseScore() + getTimeBonus(), MAX_SCORE));

        // percentile for this score
        int percentile = getPercentile(score);

        // level description
        String category = getCategory(score);

        return new TestResult(score, percentile, category);
    }

    // get the base score depending on the difficulty of the questions in the age range
    private double getBaseScore() {
        double[] config = getConfig(age);
        double score = 0;

        // A null list throws; an empty list gives a base score of 0.
        for (BaseQuestion.QuestionStatus questionStatus : testStatus) {
            if (questionStatus.isCorrectlyAnswered) {
                score += config[questionStatus.difficulty];
            }
        }

        return score;
    }

    // get time bonus out of a maximum of 20 points over 2 minutes
    private double getTimeBonus() {
        // Both values must be in seconds to match TIME_CAP. Example: 60 s left gives 60/120*20 =
        // 10 points. The bonus is capped above at 20 but not clamped below, so an overrun
        // subtracts points.
        long timeLeft = testDuration - secondsElapsed;
        double bonus = (double) timeLeft / TIME_CAP * TIME_BONUS;

        return Math.min(bonus, TIME_BONUS);
    }

    /**
     * age parameter is self-explanatory,
     * returns an array that's indexed by the question difficulty
     * and where the values represent the score of a correct answered question
     * on that difficulty.
     */
    private static double[] getConfig(int age) {
        // Bands: under 13, 13–17, 18–20, 21 and over.
        return age < 13 ? CONFIG_PRETEEN :
                age < 18 ? CONFIG_TEEN :
                        age < 21 ? CONFIG_YOUNG_ADULT :
                                CONFIG_ADULT;
    }

    /*
     * piecewise linear mapping of the score to a percentile:
     * below 50 up to 16, below 150 up to 84, above that up to 100
     */
    private static int getPercentile(int score) {
        // Integer division truncates. Examples: 100 gives 16+68*50/100 = 50; 175 gives 84+16*25/50
        // = 92; 200 gives 100.
        return score < 50 ?
                16 * score / 50 :
                score < 150 ?
                        16 + 68 * (score - 50) / 100 :
                        84 + 16 * (score - 150) / 50;
    }

    private static String getCategory(int score) {
        // Category bands are 30 points wide from 60 up to 180.
        return score < 60 ? CATEGORY_CAN_IMPROVE :
                score < 90 ? CATEGORY_BELOW_AVERAGE :
                        score < 120 ? CATEGORY_AVERAGE :
                                score < 150 ? CATEGORY_MODERATELY_GIFTED :
                                        score < 180 ? CATEGORY_HIGHLY_GIFTED :
                                                CATEGORY_EXCEPTIONALLY_GIFTED;
    }
}

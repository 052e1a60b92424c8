/*
 * Checks IQTestEvaluator's score, percentile and category against fixed cases. score builds
 * right-plus-one single-answer questions, marking the right option on all but the last. It then
 * evaluates a 600-second test with the given seconds left, and scores runs that for a list of
 * ages, keeping only the score. The expected numbers pin the age bands, a time bonus that tops out
 * at 20, the cap at 200, and category steps at 60, 90, 120, 150 and 180.
 */
package com.norretor.apps.iq_test.iqtest;

import com.norretor.apps.iq_test.models.BaseQuestion;
import com.norretor.apps.iq_test.models.Option;
import com.norretor.apps.iq_test.models.SingleAnswerQuestion;
import com.norretor.apps.iq_test.models.TestResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The scoring rules: age bands, time bonus, the cap, percentile and category. */
public class IQTestEvaluatorTest {

    @Test
    public void rightAnswersScoreByAgeBand() {
        // Two right answers of difficulty 4 and one wrong one, no time left.
        assertEquals("27 26 26 25 25 24", scores(12, 13, 17, 18, 20, 21));
    }

    @Test
    public void timeBonusCountsSecondsLeftUpTo20Points() {
        // Sixty seconds left add 10, but the full 600 add only 20, so the bonus is capped; with no
        // time left the score is 0.
        assertEquals("10 3 CAN IMPROVE", score(30, 0, 1, 60));
        assertEquals("20 6 CAN IMPROVE", score(30, 0, 1, 600));
        assertEquals("0 0 CAN IMPROVE", score(30, 0, 1, 0));
    }

    @Test
    public void scoreIsCappedAt200() {
        // Twenty right answers of difficulty 4 with all the time left go past 200 and are cut to
        // exactly 200, at percentile 100.
        assertEquals("200 100 EXCEPTIONALLY GIFTED", score(10, 20, 4, 600));
    }

    @Test
    public void percentileAndCategoryBands() {
        // Adults get 11 per right answer of difficulty 1, and a point for every 6 seconds left.
        assertEquals("49 15 CAN IMPROVE", score(30, 3, 1, 96));
        // For example 3 right answers give 33, and 102 seconds left give 102 / 6 = 17, making 50;
        // with 96 seconds the bonus is 16, making 49.
        assertEquals("50 16 CAN IMPROVE", score(30, 3, 1, 102));
        assertEquals("59 22 CAN IMPROVE", score(30, 4, 1, 90));
        assertEquals("60 22 BELOW AVERAGE", score(30, 4, 1, 96));
        assertEquals("89 42 BELOW AVERAGE", score(30, 7, 1, 72));
        assertEquals("90 43 AVERAGE", score(30, 7, 1, 78));
        assertEquals("119 62 AVERAGE", score(30, 9, 1, 120));
        assertEquals("120 63 MODERATELY GIFTED", score(30, 10, 1, 60));
        assertEquals("149 83 MODERATELY GIFTED", score(30, 12, 1, 102));
        assertEquals("150 84 HIGHLY GIFTED", score(30, 12, 1, 108));
        assertEquals("179 93 HIGHLY GIFTED", score(30, 15, 1, 84));
        assertEquals("180 93 EXCEPTIONALLY GIFTED", score(30, 15, 1, 90));
    }

    private static String scores(int... ages) {
        StringBuilder scores = new StringBuilder();
        for (int age : ages) {
            // Only the first space-separated field, the score, is kept.
            scores.append(scores.length() > 0 ? " " : "").append(score(age, 2, 4, 0).split(" ")[0]);
        }
        return scores.toString();
    }

    /** Score, percentile and category of a 600-second test with that many right answers and one wrong. */
    private static String score(int age, int right, int difficulty, long secondsLeft) {
        List<BaseQuestion.QuestionStatus> statuses = new ArrayList<>();
        // The bound is inclusive, so there are right answers plus one wrong one, the last.
        for (int i = 0; i <= right; i++) {
            LinkedHashMap<Long, Option> options = new LinkedHashMap<>();
            options.put(1L, new Option(1, "right", null, true));
            options.put(2L, new Option(2, "wrong", null, false));
            BaseQuestion question = new SingleAnswerQuestion(i, "", "", null, difficulty, options, 1);
            // Option 1 is the right one; the last question gets option 2.
            question.markOption(i < right ? 1 : 2);
            statuses.add(question.getQuestionStatus());
        }
        // Elapsed time is 600 minus the seconds left, so secondsLeft 0 means the whole time was
        // used.
        TestResult result = new IQTestEvaluator(age, statuses, 600, 600 - secondsLeft).evaluate();
        return result.getScore() + " " + result.getPercentile() + " " + result.getCategory();
    }
}

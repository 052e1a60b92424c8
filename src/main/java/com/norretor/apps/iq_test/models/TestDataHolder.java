/*
 * Holds one test session: its id, duration, ordered questions and an optional result. It derives
 * the answered, unanswered and correct counts, and the per-question statuses, by walking the
 * question list on each call, so each count reflects the current marks.
 */
package com.norretor.apps.iq_test.models;

import java.util.ArrayList;
import java.util.List;

public class TestDataHolder {
    private String testId;
    private long testDuration;
    private List<BaseQuestion> questions;
    private TestResult result;

    public TestDataHolder(String testId, long testDuration, List<BaseQuestion> questions) {
        this.testId = testId;
        this.testDuration = testDuration;
        this.questions = questions;
        // Stays null until setResult is called.
        this.result = null;
    }

    public int getAnsweredQuestionCount()
    {
        int answeredCount = 0;
        for (BaseQuestion question : questions)
        {
            if (question.isAnswered())
            {
                answeredCount += 1;
            }
        }

        return answeredCount;
    }

    /**
     * Total minus answered: with 10 questions and 7 answered, this returns 3.
     */
    public int getUnansweredQuestionsCount()
    {
        return getQuestionCount() - getAnsweredQuestionCount();
    }

    public int getCorrectlyAnsweredQuestionsCount()
    {
        int correctlyAnsweredCount = 0;
        for (BaseQuestion question : questions)
        {
            if (question.isCorrectlyAnswered())
            {
                correctlyAnsweredCount += 1;
            }
        }

        return correctlyAnsweredCount;
    }

    /**
     * Returns one status per question, in question order.
     */
    public List<BaseQuestion.QuestionStatus> getTestStatus()
    {
        List<BaseQuestion.QuestionStatus> testStatus = new ArrayList<>();
        for (BaseQuestion question : questions)
        {
            testStatus.add(question.getQuestionStatus());
        }

        return testStatus;
    }

    public String getTestId() {
        return testId;
    }

    public void setResult(TestResult r) {
        result = r;
    }

    public TestResult getResult() {
        return result;
    }

    /**
     * List.get throws IndexOutOfBoundsException when the position is outside 0 to
     * getQuestionCount() - 1.
     */
    public BaseQuestion getQuestion(int position) {
        return questions.get(position);
    }

    public int getQuestionCount() {
        return questions.size();
    }

    public long getTestDuration() {
        return testDuration;
    }
}

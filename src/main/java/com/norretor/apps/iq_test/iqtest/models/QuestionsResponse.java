/*
 * Response holding raw question models and a test duration; getTestDurationInSeconds returns
 * testDuration as stored, with no unit conversion.
 */
package com.norretor.apps.iq_test.iqtest.models;

import com.norretor.apps.iq_test.data.models.BaseResponse;

import java.util.ArrayList;

public class QuestionsResponse extends BaseResponse {
    private ArrayList<QuestionJSONModel> questions;
    private long testDuration;

    public ArrayList<QuestionJSONModel> getQuestions() {
        return questions;
    }

    public long getTestDurationInSeconds() {
        return testDuration;
    }
}

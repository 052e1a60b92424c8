/*
 * Response wrapper that carries the evaluated TestResult, read back through getTestResult.
 */
package com.norretor.apps.iq_test.iqtest.models;

import com.norretor.apps.iq_test.data.models.BaseResponse;
import com.norretor.apps.iq_test.models.TestResult;

public class EvaluationResponse extends BaseResponse {
    private TestResult result;

    public TestResult getTestResult() {
        return result;
    }
}

/*
 * Holds the state of one test session for the current user. initializeTest fetches questions
 * suited to the user's age, gets a new test id from the database service and stores the result in
 * a TestDataHolder. The getters read question and answer data from that holder. evaluate scores
 * the answers, saves the test status, caches the result and updates the user's running score
 * totals both locally and in the database.
 */
package com.norretor.apps.iq_test.data.managers;

import com.norretor.apps.iq_test.data.models.database.TestStatus;
import com.norretor.apps.iq_test.data.services.IQTestService;
import com.norretor.apps.iq_test.iqtest.IQTestEvaluator;
import com.norretor.apps.iq_test.iqtest.models.QuestionFactory;
import com.norretor.apps.iq_test.iqtest.models.QuestionsResponse;
import com.norretor.apps.iq_test.models.BaseQuestion;
import com.norretor.apps.iq_test.models.Profile;
import com.norretor.apps.iq_test.models.TestDataHolder;
import com.norretor.apps.iq_test.models.TestResult;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscriber;

@Singleton
public class IQTestManager {

    private final UserManager userManager;
    private final IQTestService iqTestService;
    private final FirebaseDBService dbService;

    /**
     * Set only by initializeTestData and null until a test is loaded; every getter below and
     * evaluate dereference it, so callers check isTestInitialized first.
     */
    private TestDataHolder testDataHolder;

    @Inject
    IQTestManager(UserManager userManager, IQTestService iqTestService,
                  FirebaseDBService dbService) {
        this.userManager = userManager;
        this.iqTestService = iqTestService;
        this.dbService = dbService;
    }

    public boolean isTestInitialized() {
        return testDataHolder != null;
    }

    public long getTestDuration() {
        return testDataHolder.getTestDuration();
    }

    public int getQuestionCount() {
        return testDataHolder.getQuestionCount();
    }

    public int getUnansweredQuestionCount() {
        return testDataHolder.getUnansweredQuestionsCount();
    }

    public int getCorrectlyAnsweredQuestionCount() {
        return testDataHolder.getCorrectlyAnsweredQuestionsCount();
    }

    public BaseQuestion getQuestion(int position) {
        return testDataHolder.getQuestion(position);
    }

    public TestResult getTestResult() {
        return testDataHolder.getResult();
    }

    /**
     * Questions depend on the user's age; the emitted value is always null and only signals that
     * the holder has been built and stored.
     */
    public Observable<Void> initializeTest() {
        return iqTestService.getQuestions(userManager.getUserAge())
                .flatMap((response) -> initializeTestData(response))
                .map((testData) -> null);
    }

    public Observable<TestResult> evaluate(long secondsElapsed) {
        // The work runs only when the observable is subscribed: it scores the test, stores the
        // status under the user and test id, updates the profile totals and then emits the result
        // once.
        return Observable.create((subscriber) -> {
            // Evaluate User results.
            IQTestEvaluator evaluator = new IQTestEvaluator(userManager.getUserAge(),
                    testDataHolder.getTestStatus(), testDataHolder.getTestDuration() / 1000,
                    secondsElapsed);
            TestResult testResult = evaluator.evaluate();

            // Finish up
            TestStatus testStatus = new TestStatus(testDataHolder.getTestStatus(),
                    testResult.getScore(), testResult.getPercentile(), secondsElapsed,
                    testResult.getCategory());
            // Persisted before handleTestResult caches the result and changes the profile totals.
            dbService.saveTestResults(userManager.getUserId(), testDataHolder.getTestId(),
                    testStatus);

            handleTestResult(testResult);

            subscriber.onNext(testResult);
            subscriber.onCompleted();
        });
    }

    public void reportQuestion(long questionId, String message) {
        dbService.reportQuestion(userManager.getUserId(), questionId, message);
    }

    final Observable<TestDataHolder> initializeTestData(QuestionsResponse response) {
        return dbService.createTestId(userManager.getUserId())
                .map((testId) -> {
                    // The response gives seconds but the holder keeps milliseconds, and evaluate
                    // divides by 1000 to get seconds back, so 1800 becomes 1800000 and returns as
                    // 1800.
                    this.testDataHolder = new TestDataHolder(testId,
                            response.getTestDurationInSeconds() * 1000L,
                            QuestionFactory.getQuestions(response.getQuestions()));
                    return this.testDataHolder;
                });
    }

    private void handleTestResult(TestResult testResult) {
        testDataHolder.setResult(testResult);  // Cache Test Result

        // Update/Set User Models
        int newScore = testResult.getScore();
        Profile currentProfile = userManager.getProfile();
        int newTestsTaken = currentProfile.getTestsTaken() + 1;
        // Running average over all tests: an average of 100 over 2 tests plus a new score of 115
        // gives (200 + 115) / 3 = 105; dividing as a float lets Math.round round halves up, so a
        // total of 201 over 2 tests becomes 101.
        int newAverageScore = Math.round((float) (currentProfile.getAverageScore() *
                currentProfile.getTestsTaken() + newScore) / newTestsTaken);
        int newMaxScore = Math.max(newScore, currentProfile.getMaxScore());
        // The local profile and the database copy receive the same three values.
        userManager.setScores(newTestsTaken, newAverageScore, newMaxScore);

        // Send to database
        dbService.setUserTestScores(userManager.getUserId(), newTestsTaken, newAverageScore,
                newMaxScore);

    }

}

/*
 * Runs a timed test screen: questions sit in a swipeable pager, a header timer counts down, and
 * once the user submits or time runs out the answers are evaluated off the main thread and a
 * result modal fades in. The injected test manager holds the questions, answers and stored result,
 * while this fragment only drives the flow and the dialogs around it. Flags shared across
 * callbacks record whether the test has ended, whether it must abort because test data was not
 * ready, and whether a score still waits for Play Games sign-in before it goes to the leaderboard.
 * Back press, submit and exit all go through confirmation dialogs, and the timer-expired dialog
 * closes any of those that are still open.
 */
package com.norretor.apps.iq_test.iqtest.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.norretor.apps.iq_test.MainActivity;
import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.core.BaseFragment;
import com.norretor.apps.iq_test.core.dialogs.CustomAlertDialog;
import com.norretor.apps.iq_test.core.dialogs.CustomDialog;
import com.norretor.apps.iq_test.data.managers.EngagementManager;
import com.norretor.apps.iq_test.data.managers.IQTestManager;
import com.norretor.apps.iq_test.home.dialogs.RatingDialog;
import com.norretor.apps.iq_test.iqtest.views.TimerView;
import com.norretor.apps.iq_test.iqtest.views.viewpager.QuestionPagerAdapter;
import com.norretor.apps.iq_test.login.helpers.GooglePlayGamesHelper;
import com.norretor.apps.iq_test.models.TestResult;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.AdManager;
import com.norretor.apps.iq_test.utils.Logger;
import com.norretor.apps.iq_test.utils.Utils;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IQTestFragment extends BaseFragment implements TimerView.OnTimerExpiredListener,
        QuestionPagerAdapter.OptionClickedListener, GooglePlayGamesHelper.GooglePlayGamesHelperListener {

    private static final String TAG = "IQTestFragment";
    /**
     * Keeps two pages on each side of the current question alive, so swiping between nearby
     * questions does not rebuild their views.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 2;

    @Inject
    IQTestManager iqTestManager;
    @Inject
    EngagementManager engagementManager;
    @Inject
    AppTracker appTracker;
    @Inject
    AdManager adManager;

    private TimerView timerView;
    private View modalView;
    /**
     * Set by fetchResults and onTimerExpired; handleBackPress reads it to pick the exit message
     * for a finished or unfinished test.
     */
    private boolean isTestFinished = false;
    /**
     * Set in initializeViews when the manager has no test ready; in that case the view fields
     * below stay null and onResume closes the screen.
     */
    private boolean shouldAbortTest = false;
    private Snackbar snackbar;
    private TextView answerCountView;
    private TextView testScoreView;
    private TextView percentileView;
    private CustomAlertDialog exitConfirmationDialog;
    private CustomAlertDialog submitConfirmationDialog;
    private GooglePlayGamesHelper googlePlayGamesHelper;
    /**
     * Set when a result arrives before the user is signed in to Play Games, and cleared once
     * onSignedInToGooglePlayGames has submitted the score.
     */
    private boolean shouldSubmitScore;

    public static IQTestFragment createInstance() {
        return new IQTestFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainActivity) getActivityReference()).getIqTestComponent().inject(this);
    } //onAttach

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new helper is made for each view and released in onDestroyView, and onStart and onStop
        // start and stop it.
        googlePlayGamesHelper = new GooglePlayGamesHelper(getActivityReference(), this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_iq_test;
    }

    @Override
    protected void initializeViews(View view) {
        // With no test ready nothing is wired up, so the timer, modal and pager fields stay null,
        // and the abort is handled later in onResume.
        if(!iqTestManager.isTestInitialized()) {
            Logger.e(TAG, "Test data invalid, aborting");
            shouldAbortTest = true;
        } else {
            //Initialize ViewPager

            ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
            // The cast to int applies to the dimension before it is negated, so a 16.5px dimension
            // becomes 16 and then -16; the negative margin makes neighbouring pages overlap the
            // current one by that amount.
            int pageMargin = (int) getActivityReference().getResources()
                    .getDimension(R.dimen.margin_viewpager_item) * -1;
            viewPager.setPageMargin(pageMargin);
            viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
            PagerAdapter adapter = new QuestionPagerAdapter(getActivityReference(),
                    iqTestManager, this);
            viewPager.setAdapter(adapter);

            //Initialize modal

            modalView = view.findViewById(R.id.modal_result);
            answerCountView = (TextView) modalView.findViewById(R.id.answer_count);
            testScoreView = (TextView) modalView.findViewById(R.id.test_score);
            percentileView = (TextView) modalView.findViewById(R.id.percentile);
            modalView.findViewById(R.id.share_button).setOnClickListener(this);
            modalView.findViewById(R.id.view_answers).setOnClickListener(this);
            modalView.findViewById(R.id.finish_test).setOnClickListener(this);
            modalView.setOnClickListener(this); //To prevent clicks passing to underlying views

            //Initialize timer

            View header = view.findViewById(R.id.header);
            timerView = (TimerView) header.findViewById(R.id.timer);
            // The timer reports expiry back to this fragment, and the elapsed seconds it keeps are
            // read later when results are fetched.
            timerView.startTimer(iqTestManager.getTestDuration(), this);

            //Initialize submit button

            header.findViewById(R.id.submit).setOnClickListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        googlePlayGamesHelper.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        appTracker.setScreenName(TAG);
        if(shouldAbortTest) {
            // The toast and the close are posted 250 ms later on the main thread rather than run
            // inside onResume.
            new Handler().postDelayed(() -> {
                Toast.makeText(getActivityReference(),
                        "Looks like something went wrong, please try again.", Toast.LENGTH_SHORT)
                        .show();
                getActivityReference().finishCurrentFragment();
            }, 250);
        }
    } //onResume

    @Override
    public void onStop() {
        super.onStop();
        googlePlayGamesHelper.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        googlePlayGamesHelper.destroy();
    }

    @Override
    public void onTimerExpired() {
        Logger.d(TAG, "Timer expired");
        isTestFinished = true;
        // Stopping the timer freezes the elapsed seconds that fetchResults sends for evaluation.
        timerView.stopTimer();
        //Only show the dialog while the fragment is still attached to an activity
        if(getActivityReference() != null) {
            showTimerExpiredDialog();
        }
    }

    private void showTimerExpiredDialog() {
        Logger.d(TAG, "Showing timer expired dialog");
        CustomAlertDialog dialog = new CustomAlertDialog.AlertDialogBuilder(getActivityReference())
                .title(R.string.dialog_title_timer_expired)
                .message(R.string.dialog_message_timer_expired)
                .positiveButton(R.string.button_view_results, (hostDialog) -> fetchResults())
                .cancelable(false)
                .build();
        // Any open submit or exit confirmation is dismissed first, so the only way forward is this
        // non-cancelable dialog, which leads to the results.
        if(submitConfirmationDialog != null && submitConfirmationDialog.isShowing()) {
            submitConfirmationDialog.dismiss();
        }
        if(exitConfirmationDialog != null && exitConfirmationDialog.isShowing()) {
            exitConfirmationDialog.dismiss();
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Handles the header submit button and the modal buttons; a tap on the modal background
        // reaches the default case and does nothing, which is how it swallows taps.
        switch (v.getId()) {
            case R.id.submit:
                showSubmitConfirmationDialog();
                break;

            case R.id.share_button:
                shareScore();
                break;

            case R.id.view_answers:
                appTracker.trackClickEvent("answers");
                getActivityReference().addFragment(AnswersFragment.createInstance(), true,
                        R.anim.slide_in_right_to_left, 0, 0,
                        R.anim.slide_out_left_to_right);
                break;

            case R.id.finish_test:
                // The rating dialog is posted with a 500 ms delay, while exitTest closes the
                // fragment right away.
                showRatingDialog();
                exitTest();
                break;
            default:
                break;
        }
    }

    private void showSubmitConfirmationDialog() {
        Logger.d(TAG, "Showing submit confirmation dialog");
        Resources resources = getActivityReference().getResources();

        String subMessage = resources.getString(R.string.dialog_test_submit_review);
        int unansweredQuestionsCount = iqTestManager.getUnansweredQuestionCount();
        // The plural text replaces the review prompt only when questions are left; for example, 3
        // unanswered picks the plural form for 3 and formats 3 into it.
        if(unansweredQuestionsCount > 0) {
            subMessage = resources.getQuantityString(R.plurals.dialog_test_submit_unanswered,
                    unansweredQuestionsCount, unansweredQuestionsCount);
        }

        // The confirmation line and the sub message are joined with a blank line between them.
        String message = resources.getString(R.string.dialog_test_submit_confirm) + "\n\n" + subMessage;
        submitConfirmationDialog =
                new CustomAlertDialog.AlertDialogBuilder(getActivityReference())
                .title(R.string.dialog_title_confirm_submit)
                .message(message)
                .negativeButton(R.string.button_cancel, null)
                .positiveButton(R.string.button_submit, (hostDialog) -> fetchResults())
                .build();
        submitConfirmationDialog.show();
    } //showSubmitConfirmationDialog


    /**
     * Reached from the submit dialog, the timer-expired dialog and the retry action on the error
     * snackbar, so it sets the finished flag and stops the timer again on every call.
     */
    private void fetchResults() {
        isTestFinished = true;
        timerView.stopTimer();
        getActivityReference().showProgressDialog(R.string.progress_dialog_fetching_results,
                false);
        Logger.d(TAG, "Fetching test results");

        // Read after the timer is stopped, so the value sent for evaluation is final.
        long secondsElapsed = timerView.getSecondsElapsed();
        // Evaluation runs on the io scheduler, and results come back on the main thread because
        // both handlers touch views and dialogs.
        iqTestManager.evaluate(secondsElapsed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (testResult) -> onEvaluationResultFetchedSuccessfully(testResult),
                        (throwable) -> onErrorFetchingEvaluationResponse(throwable)
                );

    } //fetchResults

    final void onEvaluationResultFetchedSuccessfully(TestResult testResult) {
        Logger.d(TAG, "Evaluation result fetched successfully");

        getActivityReference().hideProgressDialog();
        appTracker.trackFinishIQTestEvent(timerView.getSecondsElapsed(), testResult.getScore());
        // An ad is shown only when the score went straight to the leaderboard; when sign-in is
        // needed first, no ad is shown here.
        boolean submitted = submitScoreToLeaderboard(testResult);
        if(submitted) {
            adManager.showAd(true);
        }
        displayResultsModal(testResult);
    }

    final void onErrorFetchingEvaluationResponse(Throwable throwable) {
        AppTracker.trackException(throwable);
        getActivityReference().hideProgressDialog();

        // Kept in a field so that onOptionClicked can dismiss it; its retry action calls
        // fetchResults again, and it stays up for 5000 ms.
        snackbar = Utils.showSnackbar(getView(), R.string.error_message, R.string.button_retry,
                (v)-> fetchResults(), 5000L);
    } //onErrorFetchingEvaluationResponse

    /**
     * Used by the finish button on the result modal and by the Quit action of the exit dialog.
     */
    final void exitTest() {
        timerView.stopTimer();
        getActivityReference().finishCurrentFragment();
        // The ad is requested with a 300 ms delay after the fragment is closed.
        adManager.showAdDelayed(false, 300L);
    }

    /**
     * Submits score to Google Play Leaderboard
     *
     * @param testResult Evaluation result of Test
     * @return true if value successfully submitted to leaderboard
     *         false if user first needs to login to Google Play Services
     *               and test score will be submitted after successful login
     */
    private boolean submitScoreToLeaderboard(TestResult testResult) {
        boolean submitted = true;
        if(googlePlayGamesHelper.isSignedIn()) {
            Logger.d(TAG, "User already signed in to Play Games, submitting score to leaderboard");
            googlePlayGamesHelper.submitScore(testResult.getScore(),
                    getString(R.string.leaderboard_top_scorers));
        } else {
            submitted = false;
            // The flag lasts until the sign-in callback, which submits the score read from the
            // manager's stored result.
            shouldSubmitScore = true;
            googlePlayGamesHelper.loginToPlayGames(); //Login user to Play Games, and submit score once user signs in
        }
        return submitted;
    }

    private void displayResultsModal(TestResult testResult) {
        Logger.d(TAG, "Showing result modal");

        updateResultModal(testResult);
        modalView.setVisibility(View.VISIBLE); //Show result modal
        Animation animation = AnimationUtils
                .loadAnimation(getActivityReference(), R.anim.modal_fade_in);
        modalView.startAnimation(animation); //Fade in result modal
    } //displayResultsModal

    private void updateResultModal(TestResult testResult) {
        //Answers
        Resources resources = getActivityReference().getResources();
        String answerCountText = resources
                .getString(R.string.report_card_correct_answers,
                        iqTestManager.getCorrectlyAnsweredQuestionCount(),
                        iqTestManager.getQuestionCount());
        answerCountView.setText(answerCountText);

        //Results
        String percentileText = "";
        // A percentile of -1 means none is available: the results line then gets an empty
        // percentile part, and the raw-score label below replaces the percent text.
        if (testResult.getPercentile() != -1) {
            percentileText = resources.getString(R.string.report_card_percentile,
                    Utils.getOrdinal(testResult.getPercentile()));
        }
        String resultHeader = resources.getString(R.string.report_card_results,
                testResult.getScore(), testResult.getCategory(), percentileText);
        testScoreView.setText(resultHeader);

        //Percent scored
        String percent;
        if (testResult.getPercentile() == -1) {
            percent = getResources().getString(R.string.report_card_raw_score);
        } else {
            percent = resources.getString(R.string.report_card_percent,
                    testResult.getPercentile());
        }
        percentileView.setText(percent);
    } //updateResultModal

    @Override
    public boolean handleBackPress() {
        int messageResId = R.string.dialog_message_confirm_exit_test_incomplete;
        if(isTestFinished) {
            messageResId = R.string.dialog_message_confirm_exit_test_complete;
        }
        showExitConfirmationDialog(messageResId);
        return true;
    }

    private void showExitConfirmationDialog(int messageResId) {
        Logger.d(TAG, "Showing exit confirmation dialog");
        exitConfirmationDialog = new CustomAlertDialog.AlertDialogBuilder(getActivityReference())
                .title(R.string.dialog_title_confirm_exit_test)
                .message(messageResId)
                .negativeButton(R.string.button_cancel, null)
                .positiveButton(R.string.button_quit, (hostDialog) -> {
                    Handler handler = new Handler();
                    // Exit is posted 150 ms after Quit is tapped instead of running inside the
                    // dialog callback.
                    handler.postDelayed(() -> exitTest(), 150);
                })
                .build();
        exitConfirmationDialog.show();
    }

    private void showRatingDialog() {
        int userRating = engagementManager.getRating();
        int score = iqTestManager.getTestResult().getScore();
        // Prompts only users with no saved rating (0 or below) who scored 90 or more; for example,
        // rating 0 with score 95 shows it, but rating 4 with the same score does not.
        if(userRating <= 0 && score >= 90) {
            Logger.d(TAG, "Showing rating dialog");
            RatingDialog ratingDialog = new RatingDialog(getActivityReference(), engagementManager);
            Handler handler = new Handler();
            handler.postDelayed(ratingDialog::show, 500);
        }
    } //showRatingDialog

    private void shareScore() {
        Logger.d(TAG, "Sharing test score");
        appTracker.trackClickEvent("share_score");
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        TestResult testResult = iqTestManager.getTestResult();
        // The share text embeds the score from the manager's stored result, which is filled once
        // evaluation has succeeded.
        String shareBody = "I scored " + testResult.getScore() + " in this IQ Test!\n"
                + "Try it out to see how smart you are!\n"
                + "http://iq-test.example/get";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "My IQ Score ");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share Your IQ Score"));
    } //shareScore

    @Override
    public boolean shouldShowActionBar() {
        return false;
    } //shouldShowActionBar

    @Override
    public void onOptionClicked(int questionIndex, long optionId) {
        // Any snackbar still showing, including the retry snackbar, is dismissed on every option
        // tap before a new hint can appear.
        if(snackbar != null && snackbar.isShownOrQueued()) {
            snackbar.dismiss();
        }

        if(questionIndex == 0) { //Only show hint on the first question
            // The dismiss button has an empty action, so tapping it only closes the snackbar; it
            // stays for 5000 ms.
            snackbar = Utils.showSnackbar(getView(), R.string.hint_swipe_for_next,
                    R.string.button_dismiss, (v) -> {
                    }, 5000L);
        }
    } //onOptionClicked

    @Override
    public boolean onFragmentResult(int requestCode, int resultCode, Intent data) {
        // The Play Games helper gets the first chance to handle the result, and only results it
        // does not handle reach the base class.
        boolean processed = googlePlayGamesHelper.onActivityResult(requestCode, resultCode);
        if(!processed) {
            processed = super.onFragmentResult(requestCode, resultCode, data);
        }
        return processed;
    }

    @Override
    public void onSignedInToGooglePlayGames() {
        Logger.d(TAG, "Signed in to Google Play Games");
        // The flag is cleared before submitting so later sign-in callbacks do not send the score
        // again, and the null check covers a sign-in that completes before any result exists.
        if(shouldSubmitScore && iqTestManager.getTestResult() != null) {
            Logger.d(TAG, "User signed in to Play Games, submitting score");
            shouldSubmitScore = false;
            googlePlayGamesHelper.submitScore(iqTestManager.getTestResult().getScore(),
                    getString(R.string.leaderboard_top_scorers));
        }
    }

    @Override
    public void onSignedOutFromGooglePlayGames() {
    }

    @Override
    public void onSignInToGooglePlayGamesFailed() {
        // A failed sign-in is only logged, so shouldSubmitScore stays set and a later successful
        // sign-in still submits the score.
        Logger.d(TAG, "Google Play Games sign in failed");
    }
} //IQTestFragment

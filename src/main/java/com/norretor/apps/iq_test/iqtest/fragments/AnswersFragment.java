/*
 * Shows the answered test as swipeable pages, with the score in a header and an explanation button
 * for the page in view. The explanation dialog's report button opens a ReportQuestionDialog, whose
 * comments go to the manager keyed by the id of the question at the adapter's current position.
 * The managers are injected in onAttach, which the fragment lifecycle runs before views are built,
 * so initializeViews can already use iqTestManager. When the view is destroyed an ad is scheduled
 * with a delay taken from the slide animation duration.
 */
package com.norretor.apps.iq_test.iqtest.fragments;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;

import com.norretor.apps.iq_test.MainActivity;
import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.core.BaseFragment;
import com.norretor.apps.iq_test.core.dialogs.CustomAlertDialog;
import com.norretor.apps.iq_test.data.managers.IQTestManager;
import com.norretor.apps.iq_test.iqtest.dialogs.ReportQuestionDialog;
import com.norretor.apps.iq_test.iqtest.views.ScoreView;
import com.norretor.apps.iq_test.iqtest.views.viewpager.AnswerPagerAdapter;
import com.norretor.apps.iq_test.iqtest.views.viewpager.ZoomOutPageTransformer;
import com.norretor.apps.iq_test.models.BaseQuestion;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.AdManager;
import com.norretor.apps.iq_test.utils.Logger;

import javax.inject.Inject;

public class AnswersFragment extends BaseFragment {

    private static final String TAG = "AnswersFragment";
    /**
     * Pages kept alive on each side of the visible one, so neighbouring pages stay built while the
     * user swipes.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 2;

    @Inject
    IQTestManager iqTestManager;
    @Inject
    AppTracker appTracker;
    @Inject
    AdManager adManager;

    private AnswerPagerAdapter pagerAdapter;

    public static AnswersFragment createInstance(){
        return new AnswersFragment();
    }

    @Override
    public void onAttach(final Context pContext) {
        super.onAttach(pContext);
        ((MainActivity)getActivityReference()).getIqTestComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_answers;
    }

    @Override
    protected void initializeViews(final View pView) {
        final ViewPager viewPager = (ViewPager) pView.findViewById(R.id.viewpager);
        // getDimension returns a float; the cast truncates before negating, so 16.7px becomes -16,
        // and the negative margin makes neighbouring pages overlap the current one.
        int marginNegative = ((int) getActivityReference().getResources().getDimension(R.dimen.margin_viewpager_item)) * -1;
        viewPager.setPageMargin(marginNegative);
        // Turning off clipping lets pages draw outside the pager's padding and bounds, which the
        // overlapping margin relies on to show neighbours.
        viewPager.setClipToPadding(false);
        viewPager.setClipChildren(false);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        pagerAdapter = new AnswerPagerAdapter(getActivityReference(), iqTestManager);
        viewPager.setAdapter(pagerAdapter);

        final ScoreView scoreView = (ScoreView) pView.findViewById(R.id.header).findViewById(R.id.score);
        scoreView.setScore(iqTestManager.getTestResult().getScore());

        pView.findViewById(R.id.header).findViewById(R.id.explanation).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        appTracker.setScreenName(TAG);
    }

    @Override
    public void onClick(final View pView) {

        switch (pView.getId()){
            case R.id.explanation:
                showExplanationDialog();
                break;
        }
    }

    private void showExplanationDialog() {
        Logger.d(TAG, "Showing explanation dialog");
        appTracker.trackClickEvent("explain");
        final CustomAlertDialog explanationDialog = new CustomAlertDialog.AlertDialogBuilder(getActivityReference())
                                        .title(R.string.dialog_title_explanation)
                                        .message(getCurrentQuestion().getExplanation())
                                        .messageGravity(Gravity.START)
                                        .negativeButton(R.string.button_report_question, clickedDialog -> showReportQuestionDialog())
                                        .build();
        explanationDialog.show();
    }

    /**
     * Assumes the adapter's position indexes the manager's questions the same way; it is read on
     * every call, so a report uses the page shown when it is sent.
     */
    private BaseQuestion getCurrentQuestion() {
        int position = pagerAdapter.getCurrentPosition();
        return iqTestManager.getQuestion(position);
    }

    private void showReportQuestionDialog() {
        final ReportQuestionDialog reportQuestionDialog = new ReportQuestionDialog(getActivityReference(), comments -> sendReport(comments));
        reportQuestionDialog.show();
    }

    /**
     * Package-private and final; runs from the report dialog's listener once the user has entered
     * non-empty comments.
     */
    final void sendReport(final String pComments) {
        final long questionId = getCurrentQuestion().getId();

        Logger.d(TAG, "Sending report with comment " + pComments);
        iqTestManager.reportQuestion(questionId, pComments);
    }

    @Override
    public boolean shouldShowActionBar() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // The ad delay reuses the slide animation duration resource, read before
        // super.onDestroyView runs.
        final int duration = getResources().getInteger(R.integer.anim_duration_slide);
        super.onDestroyView();
        adManager.showAdDelayed(false, duration);
    }

}

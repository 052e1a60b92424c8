/*
 * Displays the signed-in user's profile and offers log-out. After onAttach injects the session
 * manager and tracker, initializeViews binds the text and picture views and fills them from the
 * session's profile. Each tab selection reports the screen and fills the views again, so scores
 * changed elsewhere show up. The log-out button goes through onClick to a sequence that ends the
 * session, opens the login screen and closes the host activity.
 */
package com.norretor.apps.iq_test.home.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norretor.apps.iq_test.LoginActivity;
import com.norretor.apps.iq_test.MainActivity;
import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.core.views.CustomImageView;
import com.norretor.apps.iq_test.data.managers.SessionManager;
import com.norretor.apps.iq_test.models.Profile;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.ImageLoader;
import com.norretor.apps.iq_test.utils.Logger;

import javax.inject.Inject;

/**
 * The user's name, picture and scores, read again each time the tab is selected, and log out.
 */
public class ProfileFragment extends BaseHomeTabFragment {
    private static final String TAG = "ProfileFragment";

    @Inject SessionManager sessionManager;
    @Inject AppTracker appTracker;

    private CustomImageView pictureView;
    private TextView nameView;
    private TextView testsTakenView;
    private TextView averageScoreView;
    private TextView maxScoreView;

    @Override
    public void onAttach(Context context) {
        // Injection must happen here, before initializeViews or onTabSelected read sessionManager;
        // the cast fails unless the host is a MainActivity.
        super.onAttach(context);
        ((MainActivity) getActivityReference()).getIqTestComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_profile;
    }

    @Override
    protected void initializeViews(View layoutView) {
        pictureView = (CustomImageView) layoutView.findViewById(R.id.profile_picture);
        nameView = (TextView) layoutView.findViewById(R.id.profile_name);
        testsTakenView = (TextView) layoutView.findViewById(R.id.tests_taken);
        averageScoreView = (TextView) layoutView.findViewById(R.id.average_score);
        maxScoreView = (TextView) layoutView.findViewById(R.id.max_score);
        // The fragment itself is the click listener, and onClick tells buttons apart by their id.
        layoutView.findViewById(R.id.log_out).setOnClickListener(this);

        showProfile();
    }

    /**
     * Needs the views bound by initializeViews. The scores are passed as format arguments to the
     * string resources, and the picture loads asynchronously, so it can appear after the text.
     */
    private void showProfile() {
        Profile profile = sessionManager.getUserProfile();
        nameView.setText(profile.getName());
        testsTakenView.setText(getString(R.string.profile_tests_taken, profile.getTestsTaken()));
        averageScoreView.setText(getString(R.string.profile_average_score, profile.getAverageScore()));
        maxScoreView.setText(getString(R.string.profile_max_score, profile.getMaxScore()));
        ImageLoader.loadImage(getActivityReference(), profile.getImageUrl(), pictureView, pictureView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.log_out) {
            logOut();
        }
    }

    private void logOut() {
        Logger.d(TAG, "Logging out");
        appTracker.trackClickEvent("log_out");
        // The session ends before the login screen starts, and finish removes the host activity so
        // Back cannot return to the signed-in screens.
        sessionManager.logout();
        startActivity(new Intent(getActivityReference(), LoginActivity.class));
        getActivityReference().finish();
    }

    @Override
    public void onTabSelected() {
        Logger.d(TAG, "Profile Tab selected");
        appTracker.setScreenName(TAG);
        showProfile();
    }

    @Override
    public void onTabDeselected() {

    }
}

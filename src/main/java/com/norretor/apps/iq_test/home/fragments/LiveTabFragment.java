/*
 * Shows the live-tab layout, and when the tab is selected, logs that and reports the screen name
 * to the tracker. Its view setup, click and deselect callbacks do nothing.
 */
package com.norretor.apps.iq_test.home.fragments;

import android.content.Context;
import android.view.View;

import com.norretor.apps.iq_test.MainActivity;
import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.Logger;

import javax.inject.Inject;

/**
 * Placeholder page for live tests.
 */
public class LiveTabFragment extends BaseHomeTabFragment {
    private static final String TAG = "LiveTabFragment";

    @Inject AppTracker appTracker;

    @Override
    public void onAttach(Context context) {
        // Injection happens on attach, so appTracker is set before onTabSelected uses it; the cast
        // requires the host activity to be a MainActivity.
        super.onAttach(context);
        ((MainActivity) getActivityReference()).getIqTestComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_live;
    }

    @Override
    protected void initializeViews(View layoutView) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTabSelected() {
        Logger.d(TAG, "Live Tab selected");
        appTracker.setScreenName(TAG);
    }

    @Override
    public void onTabDeselected() {

    }
}

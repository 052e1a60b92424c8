package com.norretor.apps.iq_test.home.fragments;

import android.content.Intent;

import com.norretor.apps.iq_test.core.BaseFragment;

/**
 * A page of HomeFragment's pager, told when its tab is selected and left.
 */
public abstract class BaseHomeTabFragment extends BaseFragment {

    public abstract void onTabSelected();

    public abstract void onTabDeselected();

    @Override
    public boolean shouldShowActionBar() {
        // The tabs sit under the home screen's action bar.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of activities a tab starts itself come back here from the support library
        // rather than through MainActivity's onFragmentResult route.
        onFragmentResult(requestCode, resultCode, data);
    }
}

/*
 * Hosts the main flow, starting with HomeFragment in its container. It builds an IQTestComponent
 * on the application component and exposes it to other code, without injecting the activity
 * itself. Back presses go to the active fragment first, then close that fragment or fall back to
 * the default behaviour. Activity results are offered to the fragment before super sees them.
 */
package com.norretor.apps.iq_test;

import android.content.Intent;
import android.os.Bundle;

import com.norretor.apps.iq_test.core.BaseActivity;
import com.norretor.apps.iq_test.core.BaseFragment;
import com.norretor.apps.iq_test.core.dependencies.ActivityModule;
import com.norretor.apps.iq_test.home.fragments.HomeFragment;
import com.norretor.apps.iq_test.iqtest.DaggerIQTestComponent;
import com.norretor.apps.iq_test.iqtest.IQTestComponent;
import com.norretor.apps.iq_test.utils.Logger;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    private IQTestComponent iqTestComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d(TAG, "MainActivity created");

        setContentView(R.layout.activity_main);

        // An elevation of 0 removes the action bar shadow, so it sits flat against the content
        // below.
        getSupportActionBar().setElevation(0);

        addFragment(new HomeFragment(), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.d(TAG, "MainActivity destroyed");
    }

    @Override
    protected void initializeDependencies() {
        // Only builds the component and stores it; nothing in this activity is injected from it.
        iqTestComponent =
                DaggerIQTestComponent
                        .builder()
                        .activityModule(new ActivityModule(this))
                        .applicationComponent(MainApplication.getInstance().getApplicationComponent())
                        .build();
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.container;
    }

    @Override
    public void onBackPressed() {
        BaseFragment activeFragment = getActiveFragment();

        if (activeFragment == null) {
            super.onBackPressed();
        } else if (!activeFragment.handleBackPress()) {
            finishCurrentFragment();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super only sees results that the active fragment reports as not handled.
        if (!getActiveFragment().onFragmentResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public IQTestComponent getIqTestComponent() {
        return iqTestComponent;
    }
}

/*
 * Home screen fragment holding a three-page ViewPager linked to HomeTabView. The adapter stores
 * each page fragment the pager instantiates in tabs. After every pager update, updateSelectedTab
 * compares the current page with the last selected one and sends onTabDeselected and
 * onTabSelected. Fragment results are offered to each stored tab before the base class. onAttach
 * injects through MainActivity's component, so the hosting activity has to be a MainActivity.
 */
package com.norretor.apps.iq_test.home.fragments;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.norretor.apps.iq_test.MainActivity;
import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.core.BaseFragment;
import com.norretor.apps.iq_test.data.managers.SessionManager;
import com.norretor.apps.iq_test.home.dialogs.ChooseUsernameDialog;
import com.norretor.apps.iq_test.home.views.HomeTabView;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.Logger;

import javax.inject.Inject;

/**
 * Home screen: the Profile, Home and Live tabs in a pager kept in step with HomeTabView.
 */
public class HomeFragment extends BaseFragment {
    private static final String TAG = "HomeFragment";
    private static final int TAB_COUNT = 3;

    @Inject SessionManager sessionManager;
    @Inject AppTracker appTracker;

    /**
     * Filled by instantiateItem and indexed by page position; a slot stays null until the pager
     * creates that page.
     */
    private final BaseHomeTabFragment[] tabs = new BaseHomeTabFragment[TAB_COUNT];
    /**
     * The tab last sent onTabSelected, or null before the first pager update.
     */
    private BaseHomeTabFragment selectedTab;
    private ViewPager viewPager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainActivity) getActivityReference()).getIqTestComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initializeViews(View layoutView) {
        viewPager = (ViewPager) layoutView.findViewById(R.id.viewpager);
        // A limit of 2 keeps all three pages alive, so each tab fragment stays in tabs once it has
        // been created.
        viewPager.setOffscreenPageLimit(TAB_COUNT - 1);
        viewPager.setAdapter(new TabsAdapter());

        HomeTabView homeTabView = (HomeTabView) layoutView.findViewById(R.id.home_tabs);
        homeTabView.setViewPager(viewPager);
        homeTabView.setSelectedItem(HomeTabView.ITEM_ID_IQ_TEST);

        // Checked each time initializeViews runs, so the dialog is offered again until a username
        // is defined.
        if (!sessionManager.isUsernameDefined()) {
            showChooseUsernameDialog();
        }
    }

    private void showChooseUsernameDialog() {
        Logger.d(TAG, "Showing choose username dialog");
        ChooseUsernameDialog dialog = new ChooseUsernameDialog(getActivityReference());
        ((MainActivity) getActivityReference()).getIqTestComponent().inject(dialog);
        dialog.show();
    }

    /**
     * Tells the tabs when the pager's current page changes. Called after each pager update, once
     * the page fragments are attached.
     */
    private void updateSelectedTab() {
        // Example: paging from 1 to 2 sends onTabDeselected to the IQTestTabFragment and
        // onTabSelected to the LiveTabFragment; later updates on page 2 send nothing, because the
        // reference is unchanged.
        BaseHomeTabFragment currentTab = tabs[viewPager.getCurrentItem()];
        if (currentTab != selectedTab) {
            if (selectedTab != null) {
                selectedTab.onTabDeselected();
            }
            selectedTab = currentTab;
            if (selectedTab != null) {
                selectedTab.onTabSelected();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean shouldShowActionBar() {
        return true;
    }

    @Override
    public void onBringToFront() {
        // The test screens hide the action bar.
        getActivityReference().showActionBar();
    }

    @Override
    public boolean onFragmentResult(int requestCode, int resultCode, Intent data) {
        // The first tab returning true consumes the result; null slots are skipped, and if no tab
        // handles it the base class decides.
        for (BaseHomeTabFragment tab : tabs) {
            if (tab != null && tab.onFragmentResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return super.onFragmentResult(requestCode, resultCode, data);
    }

    private class TabsAdapter extends FragmentPagerAdapter {

        TabsAdapter() {
            // The child fragment manager ties the page fragments to this fragment's lifecycle.
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Same order as HomeTabView's tabs.
            switch (position) {
                // Positions 0, 1 and any other, which is only 2 with TAB_COUNT 3, map to
                // ProfileFragment, IQTestTabFragment and LiveTabFragment.
                case 0:
                    return new ProfileFragment();
                case 1:
                    return IQTestTabFragment.createInstance();
                default:
                    return new LiveTabFragment();
            }
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may hand back a fragment it kept, so the tab is taken from here.
            tabs[position] = (BaseHomeTabFragment) super.instantiateItem(container, position);
            return tabs[position];
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // super commits the pending fragment transaction first, so the selection callbacks
            // reach fragments that are already attached.
            updateSelectedTab();
        }
    }
}

/*
 * Base fragment that holds a reference to its host BaseActivity from attach until detach. When its
 * view is created, it shows or hides the host's action bar, then inflates and sets up the layout
 * the subclass names. Hooks for back presses, coming to front and results default to doing nothing
 * or returning false. getFragmentName supplies the tag that BaseActivity uses in its transactions.
 */
package com.norretor.apps.iq_test.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norretor.apps.iq_test.utils.Logger;
import com.norretor.apps.iq_test.utils.Utils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private BaseActivity activityReference;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.d(getFragmentName(), "Fragment attached");
        // If the host is not a BaseActivity, the reference stays null, so onCreateView requires a
        // BaseActivity host.
        if (context instanceof BaseActivity) {
            activityReference = (BaseActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.d(getFragmentName(), "Fragment detached");
        // Clearing the reference stops the fragment from holding the activity after detach, and
        // getActivityReference returns null from then on.
        activityReference = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (shouldShowActionBar()) {
            getActivityReference().showActionBar();
        } else {
            getActivityReference().hideActionBar();
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragmentLayout = inflater.inflate(getLayoutId(), container, false);
        initializeViews(fragmentLayout);
        Logger.d(getFragmentName(), "Fragment view created");
        return fragmentLayout;
    }

    public BaseActivity getActivityReference() {
        return activityReference;
    }

    protected abstract int getLayoutId();

    protected abstract void initializeViews(View fragmentLayout);

    public boolean shouldShowActionBar() {
        return false;
    }

    public boolean handleBackPress() {
        return false;
    }

    /**
     * BaseActivity calls this after a back stack change when this fragment is the one in its
     * container.
     */
    public void onBringToFront() {

    }

    public boolean onFragmentResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * BaseActivity uses this value as both the transaction tag and the back stack entry name.
     */
    public String getFragmentName() {
        return Utils.getFragmentTag(this);
    }

}

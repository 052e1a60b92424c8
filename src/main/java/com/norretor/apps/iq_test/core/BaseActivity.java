/*
 * Provides the base screen that hosts fragments in one container, keeps at most one progress
 * dialog of its own, and may prompt for an app update. onCreate runs its steps in a fixed order:
 * request the window feature, inject featureManager, run the subclass's dependency hook, call the
 * framework's onCreate, register for back stack changes, then check for updates. addFragment and
 * replaceFragment put fragments into the container named by getFragmentContainerId. Each back
 * stack change tells whichever fragment is then in that container that it is in front.
 */
package com.norretor.apps.iq_test.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.norretor.apps.iq_test.MainApplication;
import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.core.dependencies.DaggerBaseActivityComponent;
import com.norretor.apps.iq_test.core.dialogs.CustomAlertDialog;
import com.norretor.apps.iq_test.core.dialogs.CustomProgressDialog;
import com.norretor.apps.iq_test.data.managers.FeatureManager;
import com.norretor.apps.iq_test.tracking.AppTracker;

import javax.inject.Inject;

public abstract class BaseActivity extends AppCompatActivity implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
    /**
     * Holds the last progress dialog built here, so hideProgressDialog can dismiss it later.
     */
    private CustomProgressDialog dialog;

    @Inject
    FeatureManager featureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this runs ahead of
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        // featureManager is filled here, and handleAppUpdates at the end of onCreate reads it, so
        // injection must stay before that call.
        DaggerBaseActivityComponent.builder()
                .applicationComponent(MainApplication.getInstance().getApplicationComponent())
                .build()
                .inject(this);

        // The subclass hook runs after featureManager is injected and before the framework's
        // onCreate.
        initializeDependencies();

        super.onCreate(savedInstanceState);

        // After this, onBackStackChanged runs on every push or pop of the fragment back stack.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        handleAppUpdates();
    }

    /**
     * The view ID that add, replace and getActiveFragment all use, so the activity manages a
     * single fragment container.
     */
    protected abstract int getFragmentContainerId();

    protected abstract void initializeDependencies();

    public void showProgressDialog(int messageId, boolean cancelable) {
        showProgressDialog(getString(messageId), cancelable);
    }

    public void showProgressDialog(String message, boolean cancelable) {
        // Any dialog already showing is dismissed before the field is overwritten, so a visible
        // dialog is never left without a reference.
        hideProgressDialog();
        dialog = new CustomProgressDialog.ProgressDialogBuilder(this)
                .message(message)
                .cancelable(cancelable)
                .build();
        dialog.show();
    }

    public void hideProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showActionBar() {
        getSupportActionBar().show();
    }

    public void hideActionBar() {
        getSupportActionBar().hide();
    }


    public void addFragment(BaseFragment fragment, boolean addToBackStack) {
        // Passing 0 for all four animations means no custom animation on enter, exit, pop enter or
        // pop exit.
        addFragment(fragment, addToBackStack, 0, 0, 0, 0);
    }

    public void addFragment(BaseFragment fragment, boolean addToBackStack, int enterAnimation,
                            int exitAnimation, int popEnterAnimation, int popExitAnimation) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation);
        // The fragment's name serves as both its tag and, when added to the back stack, the name
        // of the back stack entry.
        fragmentTransaction.add(getFragmentContainerId(), fragment, fragment.getFragmentName());
        if (addToBackStack) fragmentTransaction.addToBackStack(fragment.getFragmentName());
        // This commit also goes through after the activity has saved its state, but then the
        // change may be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void replaceFragment(BaseFragment fragment, boolean addToBackStack) {
        replaceFragment(fragment, addToBackStack, 0, 0, 0, 0);
    }

    public void replaceFragment(BaseFragment fragment, boolean addToBackStack, int enterAnimation,
                                int exitAnimation, int popEnterAnimation, int popExitAnimation) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation);
        // Unlike add, replace removes the fragments already in the container before adding the new
        // one.
        fragmentTransaction.replace(getFragmentContainerId(), fragment, fragment.getFragmentName());
        if (addToBackStack) fragmentTransaction.addToBackStack(fragment.getFragmentName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void finishCurrentFragment() {
        // Calls the framework's back handling directly, so it pops the back stack or finishes the
        // activity, and no subclass override of onBackPressed runs.
        super.onBackPressed();
    }

    @Override
    public void onBackStackChanged() {
        // Returns null when the container is empty, for example after the last entry is popped, so
        // the null check is needed.
        BaseFragment activeFragment = getActiveFragment();
        if (activeFragment != null) {
            activeFragment.onBringToFront();
        }
    }

    public BaseFragment getActiveFragment() {
        // The cast requires every fragment placed in the container to be a BaseFragment.
        return (BaseFragment) getSupportFragmentManager().findFragmentById(getFragmentContainerId());
    }

    private void handleAppUpdates() {
        // Subclasses can override shouldShowUpdateDialog to skip the check.
        if (!shouldShowUpdateDialog()) {
            return;
        }

        if (featureManager.isUpdateAvailable()) {
            // The mandatory dialog can't be cancelled and doesn't close on a button press, so it
            // stays until the user updates or Cancel finishes the activity.
            if (featureManager.shouldForceUpdate()) {
                new CustomAlertDialog.AlertDialogBuilder(this)
                        .title(R.string.dialog_title_update_mandatory)
                        .message(R.string.dialog_message_update_mandatory)
                        .cancelable(false)
                        .autoDismissOnButtonClick(false)
                        .negativeButton(R.string.button_cancel, dialog -> finish())
                        .positiveButton(R.string.button_update, dialog -> openPlayStore())
                        .build()
                        .show();
            } else {
                // The optional dialog can be cancelled, and its Cancel button has no listener, so
                // it only closes the dialog.
                new CustomAlertDialog.AlertDialogBuilder(this)
                        .title(R.string.dialog_title_update_optional)
                        .message(R.string.dialog_message_update_optional)
                        .cancelable(true)
                        .negativeButton(R.string.button_cancel, null)
                        .positiveButton(R.string.button_update, dialog -> openPlayStore())
                        .build()
                        .show();
            }
        }
    }

    protected final void openPlayStore() {
        // The package name identifies this app's page in the store.
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            // No store app installed: fall back to the web link
            AppTracker.trackException(anfe);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/Q0fAMZ")));
        }
    }

    /**
     * Defaults to true, so every screen checks for updates unless a subclass overrides this.
     */
    protected boolean shouldShowUpdateDialog() {
        return true;
    }

}

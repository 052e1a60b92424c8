/*
 * Runs the home tab from which the user starts the test, opens the leaderboard, buys the paid
 * version, browses the publisher's store listing or opens a social dialog, with onClick sending
 * each button to its own flow. The test flow shows a progress dialog and sets up the test on an IO
 * thread. It then shows an instructions dialog whose confirmation adds the test fragment. The
 * purchase flow is a chain of asynchronous callbacks: setup success sets the flag that removeAds
 * checks, then inventory query, optional purchase, consumption and a backend report lead to hiding
 * the paid card. Activity results must come through onFragmentResult so the billing and games
 * helpers can claim them, and the snackbar field holds the last message so later clicks and tab
 * switches can dismiss it.
 */
package com.norretor.apps.iq_test.home.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norretor.apps.iq_test.MainActivity;
import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.billing.IabHelper;
import com.norretor.apps.iq_test.billing.IabResult;
import com.norretor.apps.iq_test.billing.Inventory;
import com.norretor.apps.iq_test.billing.Purchase;
import com.norretor.apps.iq_test.data.managers.EngagementManager;
import com.norretor.apps.iq_test.data.managers.IQTestManager;
import com.norretor.apps.iq_test.data.managers.SessionManager;
import com.norretor.apps.iq_test.home.dialogs.SocialDialog;
import com.norretor.apps.iq_test.iqtest.dialogs.TestInstructionsDialog;
import com.norretor.apps.iq_test.iqtest.fragments.IQTestFragment;
import com.norretor.apps.iq_test.login.helpers.GooglePlayGamesHelper;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.Logger;
import com.norretor.apps.iq_test.utils.Utils;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IQTestTabFragment extends BaseHomeTabFragment implements GooglePlayGamesHelper.GooglePlayGamesHelperListener {
    private static final String TAG = "HomeFragment";
    /**
     * Request codes let the helpers recognise their own results in onFragmentResult; the billing
     * code is handed to launchPurchaseFlow.
     */
    private static final int LEADERBOARDS_REQUEST_CODE = 102;
    private static final int BILLING_REQUEST_CODE = 1881;

    /**
     * Filled in onAttach by the activity's component, so these are null before attach and only
     * code running after it may use them.
     */
    @Inject IQTestManager iqTestManager;
    @Inject SessionManager sessionManager;
    @Inject EngagementManager engagementManager;
    @Inject AppTracker appTracker;

    private IabHelper iabHelper;
    private GooglePlayGamesHelper googlePlayGamesHelper;
    /**
     * Records that the user asked for rankings, so a sign-in that completes later in
     * onSignedInToGooglePlayGames still opens the leaderboard; it is cleared once the leaderboard
     * is launched.
     */
    private boolean shouldShowRankings;
    private Snackbar snackbar;
    /**
     * Stays false until the setup callback reports success; removeAds checks this flag before it
     * uses iabHelper.
     */
    private boolean billingSetUp;
    private Subscription questionsSubscription;

    public static IQTestTabFragment createInstance() {
        return new IQTestTabFragment();
    }

    @Override
    public void onAttach(Context context) {
        // Injection must happen here, before onCreateView and initializeViews read the managers;
        // the cast requires the host activity to be MainActivity.
        super.onAttach(context);
        ((MainActivity) getActivityReference()).getIqTestComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both helpers are created once per view and released in onDestroyView, so a recreated
        // view gets fresh ones.
        googlePlayGamesHelper = new GooglePlayGamesHelper(getActivityReference(), this);
        initializeBilling();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initializeBilling() {
        // Create the helper, passing it our context and the public key to verify signatures with
        String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmsGSq9lyckw7GO4WDeNR9+YSxnMIaKD+sa3W067DLi+y4etuNZsX8m/kCFQ6W2JsSggpIzwe1hz0//Sm2aZTfJ42QVJHshBr3kghkOADTi4QzT/GoHZk09IWKvx0/e1BQ+mof+db8P08+8EECV1YCLgAl+nRRSU4muVedfgFuW8TYxXUKyJ48INGJFBR4MhDtFRc05wEQTbfWlYbiRxeCD3KHsjaYlPIdk18Xr7DBLCqdWZa+xFuPkMTpfMo015Ux6oiCJTgkIYW25RdnVXmUgbTg73WGrh59vRXUI2F9n+g3gMFk+Dane2WeJBsJFyNEU93x1NpyOr/C9YRTVaLFwIDAQAB";
        iabHelper = new IabHelper(getActivityReference(), publicKey);
        // An exception from setup is only reported, and billingSetUp stays false, so a later tap
        // on remove ads shows the error snackbar instead of querying.
        try {
            // Start setup. This is asynchronous and the specified listener will be called once setup completes.
            iabHelper.startSetup(this::onBillingSetupCompleted);
        } catch (Exception e) {
            AppTracker.trackException(e);
        }
    }

    final void onBillingSetupCompleted(IabResult result) {
        if (!result.isSuccess()) {
            billingSetUp = false;
            Logger.e(TAG, "Problem setting up Billing: " + result);
        } else {
            billingSetUp = true;
            Logger.d(TAG, "Billing set up successfully!");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_iq_test;
    }

    @Override
    protected void initializeViews(View layoutView) {
        // Premium users never see the paid-version card; activateProVersion hides the same card
        // after a purchase.
        if (engagementManager.isPremiumUser()) {
            layoutView.findViewById(R.id.card_paid_version).setVisibility(View.GONE);
        }

        // The fragment is the listener for all five buttons, and onClick tells them apart by view
        // id.
        layoutView.findViewById(R.id.take_iq_test).setOnClickListener(this);
        layoutView.findViewById(R.id.view_rankings).setOnClickListener(this);
        layoutView.findViewById(R.id.remove_ads).setOnClickListener(this);
        layoutView.findViewById(R.id.more_apps).setOnClickListener(this);
        layoutView.findViewById(R.id.social).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        googlePlayGamesHelper.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        googlePlayGamesHelper.stop();
    }

    @Override
    public void onClick(View v) {
        // Any visible message is dismissed first so a stale retry or purchase result does not
        // linger over the new action.
        if (snackbar != null && snackbar.isShownOrQueued()) {
            snackbar.dismiss();
        }

        switch (v.getId()) {
            case R.id.take_iq_test:
                fetchQuestions();
                break;
            case R.id.view_rankings:
                showRankings();
                break;
            case R.id.remove_ads:
                removeAds();
                break;
            case R.id.more_apps:
                showMoreApps();
                break;
            case R.id.social:
                showSocialDialog();
                break;
        }
    }

    private void showRankings() {
        appTracker.trackClickEvent("rankings");

        // Set before the sign-in check so that, if a login is started, the sign-in callback knows
        // to open the leaderboard afterwards.
        shouldShowRankings = true;
        if (googlePlayGamesHelper.isSignedIn()) {
            try {
                String leaderboardId = getString(R.string.leaderboard_top_scorers);
                startActivityForResult(googlePlayGamesHelper.getLeaderboardIntent(leaderboardId), LEADERBOARDS_REQUEST_CODE);
                Logger.d(TAG, "Displaying leaderboard");
                shouldShowRankings = false;
            } catch (Exception e) {
                AppTracker.trackException(e);
                Logger.d(TAG, "Exception raised while trying to display leaderboard, logging in again");
                // The flag is still true here, so if this new login succeeds the leaderboard is
                // launched from onSignedInToGooglePlayGames.
                googlePlayGamesHelper.loginToPlayGames();
            }
        } else {
            googlePlayGamesHelper.loginToPlayGames();
        }
    }

    private void removeAds() {
        if (!billingSetUp) {
            // When billing is not ready only the error is shown: no click is tracked and no
            // progress dialog appears. The returned snackbar is not stored, so onClick and
            // onTabDeselected cannot dismiss it.
            Utils.showSnackbar(getView(), R.string.error_message, R.string.button_dismiss, view -> {}, 5000);
        } else {
            appTracker.trackClickEvent("remove_ads");
            // The progress dialog stays up across the inventory query and consumption; every
            // ending of the flow hides it.
            getActivityReference().showProgressDialog(null, false);
            Logger.d(TAG, "Querying inventory");
            iabHelper.queryInventoryAsync((result, inv) -> onInventoryQueried(result, inv));
        }
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    final void onInventoryQueried(IabResult result, Inventory inv) {
        if (result.isFailure()) {
            getActivityReference().hideProgressDialog();
            Logger.e(TAG, "Failure querying inventory - " + result);
            showPurchaseFailedSnackbar();
        } else { // Check if item was purchased previously
            // If the inventory already holds "iqtest_pro", the flow goes straight to consumption
            // and the backend report, skipping the purchase screen.
            if (inv.hasPurchase("iqtest_pro")) {
                consumePurchase(inv.getPurchase("iqtest_pro"));
            } else {
                // Hidden while the purchase screen is up, and shown again only once the purchase
                // succeeds and consumption starts.
                getActivityReference().hideProgressDialog();
                // Item not purchased, start purchase flow
                Logger.d(TAG, "Launching purchase flow");
                // The purchase result comes back through onFragmentResult, where
                // handleActivityResult matches BILLING_REQUEST_CODE and then calls this listener.
                iabHelper.launchPurchaseFlow(getActivityReference(), "iqtest_pro", BILLING_REQUEST_CODE, (result1, purchase) -> {
                    if (result1.isFailure()) {
                        Logger.e(TAG, "Purchase failed - " + result1);
                        showPurchaseFailedSnackbar();
                    } else {
                        getActivityReference().showProgressDialog(null, false);
                        consumePurchase(purchase);
                    }
                });
            }
        }
    }

    @Override
    public boolean onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Order matters because of short-circuiting: the billing helper is asked first (skipped
        // once it is nulled in onDestroyView), then the games helper, then the base class, and the
        // first that returns true takes the result.
        return (iabHelper != null && iabHelper.handleActivityResult(requestCode, resultCode, data)) ||
                googlePlayGamesHelper.onActivityResult(requestCode, resultCode) || super.onFragmentResult(requestCode, resultCode, data);
    }

    private void consumePurchase(Purchase purchase) {
        Logger.d(TAG, "Consuming purchase");
        iabHelper.consumeAsync(purchase, (purchase1, result) -> onPurchaseConsumed(purchase1, result));
    }

    // Called when consumption is complete
    final void onPurchaseConsumed(Purchase purchase, IabResult result) {
        if (result.isFailure()) {
            getActivityReference().hideProgressDialog();
            Logger.e(TAG, "Consume failed - " + result);
            showPurchaseFailedSnackbar();
        } else {
            Logger.d(TAG, "Purchase consumed, sending status to backend");
            // The order id of the consumed purchase is the only value sent to the backend.
            String orderId = purchase.getOrderId();
            // The backend call runs on the IO scheduler, and its callbacks are delivered on the
            // main thread because they touch the progress dialog and views.
            engagementManager.bill(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aVoid -> onBillingCompleted(aVoid), throwable -> onBillingError(throwable));
        }
    }

    final void onBillingCompleted(Void aVoid) {
        getActivityReference().hideProgressDialog();
        activateProVersion();
    }

    /**
     * After logging and reporting the throwable, this ends the same way as onBillingCompleted.
     */
    final void onBillingError(Throwable throwable) {
        Logger.e(TAG, "Something went wrong with unlock pro");
        AppTracker.trackException(throwable);
        getActivityReference().hideProgressDialog();
        activateProVersion();
    }

    private void showPurchaseFailedSnackbar() {
        snackbar = Utils.showSnackbar(getView(), R.string.snackbar_purchase_failed, R.string.button_dismiss, view -> {}, 5000);
    }

    private void activateProVersion() {
        Logger.d(TAG, "Activating pro version");
        getView().findViewById(R.id.card_paid_version).setVisibility(View.GONE);
        snackbar = Utils.showSnackbar(getView(), R.string.snackbar_purchase_successful, R.string.button_dismiss, view -> {}, 5000);
    }

    private void showMoreApps() {
        Logger.d(TAG, "Showing more apps");
        appTracker.trackClickEvent("more_apps");
        try {
            // The store app's market scheme is tried first; if no activity can handle it, the same
            // search is opened as a web page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Studio")));
        } catch (ActivityNotFoundException anfe) {
            AppTracker.trackException(anfe);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example Studio")));
        }
    }

    private void showSocialDialog() {
        Logger.d(TAG, "Showing social dialog");
        appTracker.trackClickEvent("social");
        // Reads the name from the session's user profile, so a profile must already be in the
        // session.
        SocialDialog socialDialog = new SocialDialog(getActivityReference(), appTracker, sessionManager.getUserProfile().getName());
        socialDialog.show();
    }

    private void fetchQuestions() {
        Logger.d(TAG, "Fetching questions");
        appTracker.trackClickEvent("start_test");
        getActivityReference().showProgressDialog(R.string.progress_dialog_setting_up_test, false);
        // Set-up runs on the IO scheduler and results arrive on the main thread. The emitted value
        // is ignored because only success matters, and each tap replaces the stored subscription.
        questionsSubscription = iqTestManager.initializeTest().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(__ -> onQuestionsFetchedSuccessfully(), throwable -> onErrorFetchingQuestions(throwable));
    }

    private void onQuestionsFetchedSuccessfully() {
        Logger.d(TAG, "Question list fetched");
        getActivityReference().hideProgressDialog();
        // move on with the flow
        showTestInstructionsDialog();
    }

    /**
     * A failed set-up is reported and then offered again through a retry snackbar instead of
     * surfacing the error.
     */
    final void onErrorFetchingQuestions(Throwable throwable) {
        Logger.d(TAG, "Fetching question failed with exception");
        AppTracker.trackException(throwable);
        getActivityReference().hideProgressDialog();
        showRetrySnackbar(getString(R.string.error_message_offline));
    }

    private void showRetrySnackbar(String message) {
        // The retry message stays 10000 ms, twice as long as the 5000 ms messages elsewhere, and
        // its action runs fetchQuestions again.
        snackbar = Utils.showSnackbar(getView(), message, R.string.button_retry, v -> fetchQuestions(), 10000);
    }

    private void showTestInstructionsDialog() {
        Logger.d(TAG, "Showing test instructions dialog");
        // The message is formatted with the test duration in readable form and the question count,
        // both read from iqTestManager after set-up has completed.
        TestInstructionsDialog dialog = new TestInstructionsDialog(getActivityReference(),
                getActivityReference().getResources().getString(R.string.dialog_message_test_instructions,
                        Utils.getHumanReadableTime(iqTestManager.getTestDuration()), iqTestManager.getQuestionCount()),
                hostDialog -> startIQTest());
        dialog.show();
    }

    private void startIQTest() {
        Logger.d(TAG, "Starting IQ Test");
        // The test fragment is added on top of this tab, and nothing runs here after that.
        getActivityReference().addFragment(IQTestFragment.createInstance(), true, R.anim.slide_in_bottom_to_top, 0, 0, R.anim.slide_out_top_to_bottom);
    }

    @Override
    public void onTabSelected() {
        Logger.d(TAG, "Home Tab selected");
        // TAG doubles as the screen name sent to the tracker, so it reports "HomeFragment" for
        // this tab.
        appTracker.setScreenName(TAG);
    }

    @Override
    public void onTabDeselected() {
        // Messages belong to this tab, so they are dismissed when the user switches away.
        if (snackbar != null && snackbar.isShownOrQueued()) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onSignedInToGooglePlayGames() {
        Logger.d(TAG, "Signed in to Google Play Games");
        if (shouldShowRankings) {
            // Cleared before launching so that a later sign-in does not open the leaderboard again
            // unasked.
            shouldShowRankings = false;
            Logger.d(TAG, "Signed in to Google Play Games, displaying leaderboard");
            String leaderboardId = getString(R.string.leaderboard_top_scorers);
            startActivityForResult(googlePlayGamesHelper.getLeaderboardIntent(leaderboardId), LEADERBOARDS_REQUEST_CODE);
        }
    }

    @Override
    public void onSignedOutFromGooglePlayGames() {

    }

    @Override
    public void onSignInToGooglePlayGamesFailed() {
        Logger.d(TAG, "Google Play Games sign in failed");
    }

    @Override
    public void onDestroyView() {
        // Dispose may throw; the exception is reported and the field is still nulled, so
        // onFragmentResult skips billing from then on.
        if (iabHelper != null) {
            try {
                iabHelper.dispose();
            } catch (Exception e) {
                AppTracker.trackException(e);
            }
            iabHelper = null;
        }

        if (questionsSubscription != null) {
            // Cancels a set-up still in flight so its result finds no destroyed view.
            questionsSubscription.unsubscribe();
        }

        // Released before the superclass tears the view down; onCreateView builds a new helper
        // when the view is recreated.
        googlePlayGamesHelper.destroy();
        super.onDestroyView();
    }
}

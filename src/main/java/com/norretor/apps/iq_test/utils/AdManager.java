/*
 * Decides when to show a single interstitial ad. The constructor creates the ad for the activity
 * and starts loading it. showAd skips premium users, throttles non-forced requests with a counter
 * saved in preferences, shows the ad if it has loaded and then loads the next one. showAdDelayed
 * runs the same path later on the main thread.
 */
package com.norretor.apps.iq_test.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norretor.apps.iq_test.data.managers.EngagementManager;
import com.norretor.apps.iq_test.data.managers.FeatureManager;
import com.norretor.apps.iq_test.data.managers.PreferencesManager;
import com.norretor.apps.iq_test.dependencies.scopes.PerActivity;
import com.norretor.apps.iq_test.tracking.AppTracker;

import javax.inject.Inject;

/**
 * Shows interstitial ads to users who have not bought the pro version.
 */
@PerActivity
public class AdManager {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String PREF_AD_REQUEST_COUNT = "ad_request_count";

    private final EngagementManager engagementManager;
    private final PreferencesManager preferencesManager;
    private final FeatureManager featureManager;
    private final AppTracker appTracker;
    private final InterstitialAd interstitialAd;
    /**
     * Bound to the main looper so delayed show requests run on the UI thread, whatever thread
     * calls showAdDelayed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Inject
    AdManager(Activity activity,
              EngagementManager engagementManager,
              PreferencesManager preferencesManager,
              FeatureManager featureManager,
              AppTracker appTracker) {
        this.engagementManager = engagementManager;
        this.preferencesManager = preferencesManager;
        this.featureManager = featureManager;
        this.appTracker = appTracker;

        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(AD_UNIT_ID);
        loadAd();
    }

    /**
     * force shows the ad now. Otherwise requests are counted across launches and only every
     * ad-frequency-th one shows it. Premium users never see ads.
     */
    public void showAd(boolean force) {
        if (engagementManager.isPremiumUser()) {
            return;
        }

        if (!force) {
            // Example with an ad frequency of 3 and a stored count of 0: calls one and two store 1
            // and 2 and return; call three reaches 3, resets the count to 0 and goes on to show. A
            // frequency of 1 or less shows on every call.
            final int requestCount = preferencesManager.getInt(PREF_AD_REQUEST_COUNT) + 1;
            if (requestCount < featureManager.getAdFrequency()) {
                preferencesManager.put(PREF_AD_REQUEST_COUNT, requestCount);
                return;
            }
            preferencesManager.put(PREF_AD_REQUEST_COUNT, 0);
        }

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            appTracker.sendEvent("ad", "interstitial_shown");
        }
        // Loads the next ad, or retries one that has not loaded yet.
        loadAd();
    }

    public void showAdDelayed(boolean force, long delayMillis) {
        // The posted lambda keeps this manager reachable until it runs.
        handler.postDelayed(() -> showAd(force), delayMillis);
    }

    private void loadAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}

/*
 * Runs AdManager against a Robolectric Activity with a signed-in user and feature gates set
 * through TestSupport. An ad is detected by the next started Intent, which must carry the
 * interstitial action. The provider from AdManager_Factory builds a new AdManager on each get,
 * which lets the test show that the request count carries over between instances. It also shows
 * that a bill stops even forced ads.
 */
package com.norretor.apps.iq_test.utils;

import android.app.Activity;
import android.content.Intent;

import com.norretor.apps.iq_test.ApplicationComponent;
import com.norretor.apps.iq_test.MainApplication;
import com.norretor.apps.iq_test.TestSupport;
import com.norretor.apps.iq_test.tracking.AppTracker_Factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import javax.inject.Provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad rules jobs 10 and 13 rest on: non-premium users only; a forced ad shows at once, the others
 * every ad_frequency-th request (from the feature gates, counted across screens); a bill ends the ads.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void adsFollowTheFrequencyUntilTheUserPays() {
        TestSupport.signedIn("ada", 0, 0, 0, false);
        TestSupport.featureGates(TestSupport.gates(1, 1, 2));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationComponent app = MainApplication.getInstance().getApplicationComponent();
        Provider<AdManager> screen = AdManager_Factory.create(() -> activity, app::engagementManager,
                app::preferencesManager, app::featureManager, AppTracker_Factory.create(() -> activity));

        AdManager ads = screen.get();
        // Expected sequence: the first ordinary request shows nothing, the second shows an ad, a
        // forced request shows one at once, and the next ordinary request shows nothing.
        ads.showAd(false);
        assertFalse(adShown(activity));
        ads.showAd(false);
        assertTrue(adShown(activity));
        ads.showAd(true);
        assertTrue(adShown(activity));
        ads.showAd(false);
        assertFalse(adShown(activity));
        // The next screen's AdManager goes on with the count.
        screen.get().showAd(false);
        assertTrue(adShown(activity));

        // The bill's result is subscribed to and ignored; after it, even a forced request is
        // expected to show no ad.
        app.engagementManager().bill("order-7").subscribe();
        ads.showAd(true);
        assertFalse(adShown(activity));
    }

    private static boolean adShown(Activity activity) {
        // getNextStartedActivity removes the Intent it returns, so each check sees only what was
        // started since the previous one.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            assertEquals("com.google.android.gms.ads.SHOW_INTERSTITIAL", started.getAction());
        }
        return started != null;
    }
}

// Stand-in for Google Mobile Ads' InterstitialAd: loads at once; show() opens the ad as an activity of its own action.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public final class InterstitialAd {

    /**
     * The action of the intent that show() starts; the host answers it with the ad's screen.
     */
    public static final String ACTION_SHOW_INTERSTITIAL = "com.google.android.gms.ads.SHOW_INTERSTITIAL";
    public static final String EXTRA_AD_UNIT_ID = "ad_unit_id";

    private final Context context;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows a loaded ad once; a new loadAd is needed for the next one.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final Intent intent = new Intent(ACTION_SHOW_INTERSTITIAL).putExtra(EXTRA_AD_UNIT_ID, adUnitId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Nothing on this device shows ads.
        }
    }
}

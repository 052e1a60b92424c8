package com.norretor.apps.iq_test.data.managers;

import android.content.pm.PackageManager;

import com.norretor.apps.iq_test.MainApplication;
import com.norretor.apps.iq_test.featuregating.FeatureGatesResponse;
import com.norretor.apps.iq_test.network.RetrofitServiceFactory;
import com.norretor.apps.iq_test.tracking.AppTracker;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Holds the feature gates fetched from the backend when the app starts: the latest and minimum
 * version codes, and how often ads are shown.
 */
@Singleton
public class FeatureManager {
    private static final int DEFAULT_AD_FREQUENCY = 3;

    private final MainApplication application;

    private final BehaviorSubject<Boolean> featureManagerReadyStream = BehaviorSubject.create();

    /**
     * Null until the gates are fetched, and for good when the fetch failed.
     */
    private volatile FeatureGatesResponse featureGates;

    @Inject
    FeatureManager(MainApplication application) {
        this.application = application;
        fetchFeatureGates();
    }

    /**
     * Emits true once the fetch has ended, whether it succeeded or not.
     */
    public Observable<Boolean> getFeatureManagerReadyStream() {
        return featureManagerReadyStream.asObservable();
    }

    public boolean isUpdateAvailable() {
        return featureGates != null && featureGates.latest_version_code > getAppVersionCode();
    }

    public boolean shouldForceUpdate() {
        return featureGates != null && getAppVersionCode() < featureGates.min_version_code;
    }

    /**
     * An ad is shown on every this many non-forced requests.
     */
    public int getAdFrequency() {
        return featureGates != null && featureGates.ad_frequency > 0 ?
                featureGates.ad_frequency : DEFAULT_AD_FREQUENCY;
    }

    private void fetchFeatureGates() {
        RetrofitServiceFactory.getNetworkInterface()
                .getFeatureGates()
                .subscribeOn(Schedulers.io())
                .doAfterTerminate(() -> featureManagerReadyStream.onNext(true))
                .subscribe(this::onFeatureGatesFetched, AppTracker::trackException);
    }

    private void onFeatureGatesFetched(FeatureGatesResponse response) {
        if (response.isResponseOK()) {
            featureGates = response;
        }
    }

    private int getAppVersionCode() {
        try {
            return application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppTracker.trackException(e);
            return 0;
        }
    }
}

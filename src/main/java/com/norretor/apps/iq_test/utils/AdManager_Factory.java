/*
 * Creates an AdManager from five providers. The constructor and create store the providers without
 * calling them. Each get call asks every provider for a value, in constructor-argument order, and
 * passes them to a new AdManager, whose own constructor then creates an interstitial ad and starts
 * loading it.
 */
package com.norretor.apps.iq_test.utils;

import android.app.Activity;

import com.norretor.apps.iq_test.data.managers.EngagementManager;
import com.norretor.apps.iq_test.data.managers.FeatureManager;
import com.norretor.apps.iq_test.data.managers.PreferencesManager;
import com.norretor.apps.iq_test.tracking.AppTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdManager_Factory implements Factory<AdManager> {
  private final Provider<Activity> activityProvider;

  private final Provider<EngagementManager> engagementManagerProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<AppTracker> appTrackerProvider;

  public AdManager_Factory(
      Provider<Activity> activityProvider,
      Provider<EngagementManager> engagementManagerProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<AppTracker> appTrackerProvider) {
    // The null checks are asserts, active only when assertions are enabled; otherwise a null
    // provider is stored and fails with a NullPointerException on the first get.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert engagementManagerProvider != null;
    this.engagementManagerProvider = engagementManagerProvider;
    assert preferencesManagerProvider != null;
    this.preferencesManagerProvider = preferencesManagerProvider;
    assert featureManagerProvider != null;
    this.featureManagerProvider = featureManagerProvider;
    assert appTrackerProvider != null;
    this.appTrackerProvider = appTrackerProvider;
  }

  @Override
  public AdManager get() {
    // Each call builds a separate AdManager, so each one sends its own ad load request from its
    // constructor.
    return new AdManager(
        activityProvider.get(),
        engagementManagerProvider.get(),
        preferencesManagerProvider.get(),
        featureManagerProvider.get(),
        appTrackerProvider.get());
  }

  /**
   * Does the same as the constructor, returned as the Factory type.
   */
  public static Factory<AdManager> create(
      Provider<Activity> activityProvider,
      Provider<EngagementManager> engagementManagerProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<AppTracker> appTrackerProvider) {
    return new AdManager_Factory(
        activityProvider,
        engagementManagerProvider,
        preferencesManagerProvider,
        featureManagerProvider,
        appTrackerProvider);
  }
}

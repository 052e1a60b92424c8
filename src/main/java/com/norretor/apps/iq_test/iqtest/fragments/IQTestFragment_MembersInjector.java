/*
 * Injects an IQTestFragment's four fields, the test manager, engagement manager, tracker and ad
 * manager, from providers held since construction. injectMembers rejects a null fragment and then
 * sets all four in declaration order, while each static inject method sets one field from a
 * provider passed in. The fields are written directly, so they must stay visible to this package.
 */
package com.norretor.apps.iq_test.iqtest.fragments;

import com.norretor.apps.iq_test.data.managers.EngagementManager;
import com.norretor.apps.iq_test.data.managers.IQTestManager;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.AdManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IQTestFragment_MembersInjector implements MembersInjector<IQTestFragment> {
  private final Provider<IQTestManager> iqTestManagerProvider;

  private final Provider<EngagementManager> engagementManagerProvider;

  private final Provider<AppTracker> appTrackerProvider;

  private final Provider<AdManager> adManagerProvider;

  public IQTestFragment_MembersInjector(
      Provider<IQTestManager> iqTestManagerProvider,
      Provider<EngagementManager> engagementManagerProvider,
      Provider<AppTracker> appTrackerProvider,
      Provider<AdManager> adManagerProvider) {
    // The asserts guard against null providers only with assertions enabled; a null provider
    // otherwise surfaces as a NullPointerException at its first get().
    assert iqTestManagerProvider != null;
    this.iqTestManagerProvider = iqTestManagerProvider;
    assert engagementManagerProvider != null;
    this.engagementManagerProvider = engagementManagerProvider;
    assert appTrackerProvider != null;
    this.appTrackerProvider = appTrackerProvider;
    assert adManagerProvider != null;
    this.adManagerProvider = adManagerProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor, taking the providers in
   * identical order.
   */
  public static MembersInjector<IQTestFragment> create(
      Provider<IQTestManager> iqTestManagerProvider,
      Provider<EngagementManager> engagementManagerProvider,
      Provider<AppTracker> appTrackerProvider,
      Provider<AdManager> adManagerProvider) {
    return new IQTestFragment_MembersInjector(
        iqTestManagerProvider, engagementManagerProvider, appTrackerProvider, adManagerProvider);
  }

  @Override
  public void injectMembers(IQTestFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // One get() per provider per call; injecting the same fragment twice replaces every field with
    // whatever the providers return then.
    instance.iqTestManager = iqTestManagerProvider.get();
    instance.engagementManager = engagementManagerProvider.get();
    instance.appTracker = appTrackerProvider.get();
    instance.adManager = adManagerProvider.get();
  }

  public static void injectIqTestManager(
      IQTestFragment instance, Provider<IQTestManager> iqTestManagerProvider) {
    // No null check on instance here; a null fragment throws at the field write.
    instance.iqTestManager = iqTestManagerProvider.get();
  }

  public static void injectEngagementManager(
      IQTestFragment instance, Provider<EngagementManager> engagementManagerProvider) {
    instance.engagementManager = engagementManagerProvider.get();
  }

  public static void injectAppTracker(
      IQTestFragment instance, Provider<AppTracker> appTrackerProvider) {
    instance.appTracker = appTrackerProvider.get();
  }

  public static void injectAdManager(
      IQTestFragment instance, Provider<AdManager> adManagerProvider) {
    instance.adManager = adManagerProvider.get();
  }
}

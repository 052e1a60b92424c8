/*
 * Fills the three injected fields of an AnswersFragment from providers, either all at once through
 * injectMembers or one at a time through the static inject methods. The fields are assigned
 * directly, which reaches the fragment's package-private fields, so this class must stay in the
 * same package.
 */
package com.norretor.apps.iq_test.iqtest.fragments;

import com.norretor.apps.iq_test.data.managers.IQTestManager;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.AdManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnswersFragment_MembersInjector implements MembersInjector<AnswersFragment> {
  private final Provider<IQTestManager> iqTestManagerProvider;

  private final Provider<AppTracker> appTrackerProvider;

  private final Provider<AdManager> adManagerProvider;

  public AnswersFragment_MembersInjector(
      Provider<IQTestManager> iqTestManagerProvider,
      Provider<AppTracker> appTrackerProvider,
      Provider<AdManager> adManagerProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later at get().
    assert iqTestManagerProvider != null;
    this.iqTestManagerProvider = iqTestManagerProvider;
    assert appTrackerProvider != null;
    this.appTrackerProvider = appTrackerProvider;
    assert adManagerProvider != null;
    this.adManagerProvider = adManagerProvider;
  }

  public static MembersInjector<AnswersFragment> create(
      Provider<IQTestManager> iqTestManagerProvider,
      Provider<AppTracker> appTrackerProvider,
      Provider<AdManager> adManagerProvider) {
    return new AnswersFragment_MembersInjector(
        iqTestManagerProvider, appTrackerProvider, adManagerProvider);
  }

  @Override
  public void injectMembers(AnswersFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every provider anew, so whether the fragment gets a shared or fresh object
    // depends on the provider.
    instance.iqTestManager = iqTestManagerProvider.get();
    instance.appTracker = appTrackerProvider.get();
    instance.adManager = adManagerProvider.get();
  }

  public static void injectIqTestManager(
      AnswersFragment instance, Provider<IQTestManager> iqTestManagerProvider) {
    // Unlike injectMembers, the static helpers do not check instance, so a null fragment fails
    // with a NullPointerException on the field write.
    instance.iqTestManager = iqTestManagerProvider.get();
  }

  public static void injectAppTracker(
      AnswersFragment instance, Provider<AppTracker> appTrackerProvider) {
    instance.appTracker = appTrackerProvider.get();
  }

  public static void injectAdManager(
      AnswersFragment instance, Provider<AdManager> adManagerProvider) {
    instance.adManager = adManagerProvider.get();
  }
}

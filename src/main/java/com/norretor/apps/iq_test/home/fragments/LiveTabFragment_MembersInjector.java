/*
 * Gives a LiveTabFragment its tracker: the stored provider is asked once per injectMembers call,
 * and the result is written to the fragment's appTracker field.
 */
package com.norretor.apps.iq_test.home.fragments;

import com.norretor.apps.iq_test.tracking.AppTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveTabFragment_MembersInjector implements MembersInjector<LiveTabFragment> {
  private final Provider<AppTracker> appTrackerProvider;

  public LiveTabFragment_MembersInjector(
      Provider<AppTracker> appTrackerProvider) {
    // Checked only when assertions are enabled.
    assert appTrackerProvider != null;
    this.appTrackerProvider = appTrackerProvider;
  }

  public static MembersInjector<LiveTabFragment> create(
      Provider<AppTracker> appTrackerProvider) {
    return new LiveTabFragment_MembersInjector(appTrackerProvider);
  }

  @Override
  public void injectMembers(LiveTabFragment instance) {
    // Rejects a null fragment before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appTracker = appTrackerProvider.get();
  }
}

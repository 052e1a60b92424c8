/*
 * Fills a ProfileFragment's session manager and tracker. Each injectMembers call asks the two
 * stored providers for a value and assigns the results to the fragment's fields in that order.
 */
package com.norretor.apps.iq_test.home.fragments;

import com.norretor.apps.iq_test.data.managers.SessionManager;
import com.norretor.apps.iq_test.tracking.AppTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AppTracker> appTrackerProvider;

  public ProfileFragment_MembersInjector(
      Provider<SessionManager> sessionManagerProvider,
      Provider<AppTracker> appTrackerProvider) {
    // These asserts only run with assertions enabled; otherwise a null provider is accepted here
    // and fails on injection.
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert appTrackerProvider != null;
    this.appTrackerProvider = appTrackerProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<AppTracker> appTrackerProvider) {
    return new ProfileFragment_MembersInjector(sessionManagerProvider, appTrackerProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // A null target is refused before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionManager = sessionManagerProvider.get();
    instance.appTracker = appTrackerProvider.get();
  }
}

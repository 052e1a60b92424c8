/*
 * Supplies a HomeFragment's session manager and tracker. The injector keeps one provider per
 * field, and each injectMembers call asks each provider for a value and writes it straight into
 * the fragment's package-visible fields.
 */
package com.norretor.apps.iq_test.home.fragments;

import com.norretor.apps.iq_test.data.managers.SessionManager;
import com.norretor.apps.iq_test.tracking.AppTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AppTracker> appTrackerProvider;

  public HomeFragment_MembersInjector(
      Provider<SessionManager> sessionManagerProvider,
      Provider<AppTracker> appTrackerProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored here
    // and fails later, inside injectMembers.
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert appTrackerProvider != null;
    this.appTrackerProvider = appTrackerProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<AppTracker> appTrackerProvider) {
    return new HomeFragment_MembersInjector(sessionManagerProvider, appTrackerProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionManager = sessionManagerProvider.get();
    instance.appTracker = appTrackerProvider.get();
  }
}

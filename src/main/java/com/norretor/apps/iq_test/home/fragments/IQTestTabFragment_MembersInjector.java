/*
 * Fills the four injected fields of an IQTestTabFragment: the session, test, tracking and
 * engagement managers. The constructor or create stores one provider per field. Each injectMembers
 * call then pulls a value from every provider in a fixed order and assigns it directly, so whether
 * the fragment gets a fresh or a shared object depends on how each provider was bound.
 */
package com.norretor.apps.iq_test.home.fragments;

import com.norretor.apps.iq_test.data.managers.EngagementManager;
import com.norretor.apps.iq_test.data.managers.IQTestManager;
import com.norretor.apps.iq_test.data.managers.SessionManager;
import com.norretor.apps.iq_test.tracking.AppTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IQTestTabFragment_MembersInjector implements MembersInjector<IQTestTabFragment> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<IQTestManager> iqTestManagerProvider;

  private final Provider<AppTracker> appTrackerProvider;

  private final Provider<EngagementManager> engagementManagerProvider;

  public IQTestTabFragment_MembersInjector(
      Provider<SessionManager> sessionManagerProvider,
      Provider<IQTestManager> iqTestManagerProvider,
      Provider<AppTracker> appTrackerProvider,
      Provider<EngagementManager> engagementManagerProvider) {
    // Asserts are checked only with assertions enabled; without them a null provider is accepted
    // and surfaces as a NullPointerException on the first injectMembers call.
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert iqTestManagerProvider != null;
    this.iqTestManagerProvider = iqTestManagerProvider;
    assert appTrackerProvider != null;
    this.appTrackerProvider = appTrackerProvider;
    assert engagementManagerProvider != null;
    this.engagementManagerProvider = engagementManagerProvider;
  }

  public static MembersInjector<IQTestTabFragment> create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<IQTestManager> iqTestManagerProvider,
      Provider<AppTracker> appTrackerProvider,
      Provider<EngagementManager> engagementManagerProvider) {
    return new IQTestTabFragment_MembersInjector(
        sessionManagerProvider, iqTestManagerProvider, appTrackerProvider, engagementManagerProvider);
  }

  @Override
  public void injectMembers(IQTestTabFragment instance) {
    // A null fragment fails here before any provider is asked, so no provider is invoked for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionManager = sessionManagerProvider.get();
    instance.iqTestManager = iqTestManagerProvider.get();
    instance.appTracker = appTrackerProvider.get();
    instance.engagementManager = engagementManagerProvider.get();
  }
}

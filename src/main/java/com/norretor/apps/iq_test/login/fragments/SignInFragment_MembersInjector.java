/*
 * Copies a session manager, an app tracker and an ad manager from three providers into the
 * matching package-visible fields of a SignInFragment. create and the constructor only store the
 * providers. Each injectMembers call asks every provider again, so whether the fragment gets a
 * shared or a fresh instance depends on the provider passed in. The static methods each set a
 * single field.
 */
package com.norretor.apps.iq_test.login.fragments;

import com.norretor.apps.iq_test.data.managers.SessionManager;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.utils.AdManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInFragment_MembersInjector implements MembersInjector<SignInFragment> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AppTracker> appTrackerProvider;

  private final Provider<AdManager> adManagerProvider;

  public SignInFragment_MembersInjector(
      Provider<SessionManager> sessionManagerProvider,
      Provider<AppTracker> appTrackerProvider,
      Provider<AdManager> adManagerProvider) {
    // These asserts check only when Java assertions are enabled; otherwise a null provider is
    // stored and fails at injection time.
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert appTrackerProvider != null;
    this.appTrackerProvider = appTrackerProvider;
    assert adManagerProvider != null;
    this.adManagerProvider = adManagerProvider;
  }

  public static MembersInjector<SignInFragment> create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<AppTracker> appTrackerProvider,
      Provider<AdManager> adManagerProvider) {
    return new SignInFragment_MembersInjector(
        sessionManagerProvider, appTrackerProvider, adManagerProvider);
  }

  @Override
  public void injectMembers(SignInFragment instance) {
    // Only injectMembers checks for a null fragment; the static single-field methods below throw a
    // plain NullPointerException on null instead.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order, so if a later provider throws, the earlier fields stay
    // assigned.
    instance.sessionManager = sessionManagerProvider.get();
    instance.appTracker = appTrackerProvider.get();
    instance.adManager = adManagerProvider.get();
  }

  public static void injectSessionManager(
      SignInFragment instance, Provider<SessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectAppTracker(
      SignInFragment instance, Provider<AppTracker> appTrackerProvider) {
    instance.appTracker = appTrackerProvider.get();
  }

  public static void injectAdManager(
      SignInFragment instance, Provider<AdManager> adManagerProvider) {
    instance.adManager = adManagerProvider.get();
  }
}

/*
 * Fills the sessionManager field of a FacebookLoginHelper from a Provider, for use by the helper's
 * constructor through the login component; create wraps the provider, and both injection paths
 * take one value per call.
 */
package com.norretor.apps.iq_test.login.helpers;

import com.norretor.apps.iq_test.data.managers.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FacebookLoginHelper_MembersInjector
    implements MembersInjector<FacebookLoginHelper> {
  private final Provider<SessionManager> sessionManagerProvider;

  public FacebookLoginHelper_MembersInjector(
      Provider<SessionManager> sessionManagerProvider) {
    // This check only runs when Java assertions are enabled; otherwise a null provider fails
    // later, at injection.
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<FacebookLoginHelper> create(
      Provider<SessionManager> sessionManagerProvider) {
    return new FacebookLoginHelper_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(FacebookLoginHelper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectSessionManager(
      FacebookLoginHelper instance, Provider<SessionManager> sessionManagerProvider) {
    // Unlike injectMembers, a null instance is not checked here and raises a plain
    // NullPointerException.
    instance.sessionManager = sessionManagerProvider.get();
  }
}

/*
 * Fills the package-private sessionManager field of a GoogleLoginHelper with a value taken from a
 * SessionManager provider.
 */
package com.norretor.apps.iq_test.login.helpers;

import com.norretor.apps.iq_test.data.managers.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoogleLoginHelper_MembersInjector implements MembersInjector<GoogleLoginHelper> {
  private final Provider<SessionManager> sessionManagerProvider;

  public GoogleLoginHelper_MembersInjector(Provider<SessionManager> sessionManagerProvider) {  
    // The assert runs only when assertions are enabled, so otherwise a null provider is stored and
    // fails at the first get() call.
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<GoogleLoginHelper> create(Provider<SessionManager> sessionManagerProvider) {  
      return new GoogleLoginHelper_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(GoogleLoginHelper instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether helpers share one SessionManager depends on
    // the provider's scope.
    instance.sessionManager = sessionManagerProvider.get();
  }

  /**
   * Unlike injectMembers, there is no null check here; a null instance throws on the field write.
   */
  public static void injectSessionManager(GoogleLoginHelper instance, Provider<SessionManager> sessionManagerProvider) {  
    instance.sessionManager = sessionManagerProvider.get();
  }
}

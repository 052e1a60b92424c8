/*
 * Dagger members injector that sets IQTestInstanceIDListenerService.sessionManager from a
 * provider. injectMembers throws NullPointerException for a null target. The static
 * injectSessionManager assigns the field directly without that check.
 */
package com.norretor.apps.iq_test.fcm;

import com.norretor.apps.iq_test.data.managers.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IQTestInstanceIDListenerService_MembersInjector
    implements MembersInjector<IQTestInstanceIDListenerService> {
  private final Provider<SessionManager> sessionManagerProvider;

  public IQTestInstanceIDListenerService_MembersInjector(
      Provider<SessionManager> sessionManagerProvider) {
    // Assertions run only when enabled; otherwise a null provider is stored and fails at the first
    // injection.
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<IQTestInstanceIDListenerService> create(
      Provider<SessionManager> sessionManagerProvider) {
    return new IQTestInstanceIDListenerService_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(IQTestInstanceIDListenerService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is called on each injection, so sharing one SessionManager across services
    // depends on what it returns.
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectSessionManager(
      IQTestInstanceIDListenerService instance, Provider<SessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }
}

/*
 * Dagger members injector that sets IQTestFcmListenerService.sessionManager from a provider.
 * injectMembers rejects a null target with NullPointerException. The static injectSessionManager
 * assigns the field without that check.
 */
package com.norretor.apps.iq_test.fcm;

import com.norretor.apps.iq_test.data.managers.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IQTestFcmListenerService_MembersInjector
    implements MembersInjector<IQTestFcmListenerService> {
  private final Provider<SessionManager> sessionManagerProvider;

  public IQTestFcmListenerService_MembersInjector(Provider<SessionManager> sessionManagerProvider) {
    // Assertions run only when enabled, so otherwise a null provider fails at the first injection.
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<IQTestFcmListenerService> create(
      Provider<SessionManager> sessionManagerProvider) {
    return new IQTestFcmListenerService_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(IQTestFcmListenerService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is called on every injection, so whether services share one SessionManager
    // depends on what it returns.
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectSessionManager(
      IQTestFcmListenerService instance, Provider<SessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }
}

/*
 * Dagger members injector that sets ChooseUsernameDialog's sessionManager field from a Provider.
 * injectMembers rejects a null instance, while the static injectSessionManager does the same
 * assignment without that check.
 */
package com.norretor.apps.iq_test.home.dialogs;

import com.norretor.apps.iq_test.data.managers.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseUsernameDialog_MembersInjector
    implements MembersInjector<ChooseUsernameDialog> {
  private final Provider<SessionManager> sessionManagerProvider;

  public ChooseUsernameDialog_MembersInjector(Provider<SessionManager> sessionManagerProvider) {
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<ChooseUsernameDialog> create(
      Provider<SessionManager> sessionManagerProvider) {
    return new ChooseUsernameDialog_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(ChooseUsernameDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection. Whether each dialog receives the same SessionManager depends
    // on the provider's binding.
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectSessionManager(
      ChooseUsernameDialog instance, Provider<SessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }
}

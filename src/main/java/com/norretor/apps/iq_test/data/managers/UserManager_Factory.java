/*
 * Dagger factory for UserManager. Each get() call takes a PreferencesManager from the stored
 * provider and builds a new UserManager with it. The static newUserManager builds one directly
 * from a PreferencesManager the caller already has.
 */
package com.norretor.apps.iq_test.data.managers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserManager_Factory implements Factory<UserManager> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  public UserManager_Factory(Provider<PreferencesManager> preferencesManagerProvider) {
    // Assertions run only when enabled, so otherwise a null provider is accepted here and fails on
    // the first get().
    assert preferencesManagerProvider != null;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public UserManager get() {
    return new UserManager(preferencesManagerProvider.get());
  }

  public static Factory<UserManager> create(Provider<PreferencesManager> preferencesManagerProvider) {
    return new UserManager_Factory(preferencesManagerProvider);
  }

  public static UserManager newUserManager(PreferencesManager preferencesManager) {
    return new UserManager(preferencesManager);
  }
}

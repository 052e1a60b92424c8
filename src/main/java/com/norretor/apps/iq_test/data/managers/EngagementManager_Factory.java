/*
 * Dagger factory for EngagementManager. create() wraps the three providers, and get() builds a new
 * instance from them on each call. newEngagementManager calls the constructor directly with given
 * values and casts its first argument to UserManager.
 */
package com.norretor.apps.iq_test.data.managers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EngagementManager_Factory implements Factory<EngagementManager> {
  private final Provider<UserManager> userManagerProvider;

  private final Provider<FirebaseDBService> dbServiceProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  public EngagementManager_Factory(
      Provider<UserManager> userManagerProvider,
      Provider<FirebaseDBService> dbServiceProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    // These asserts check only when assertions are enabled; otherwise a null provider fails later,
    // in get().
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert dbServiceProvider != null;
    this.dbServiceProvider = dbServiceProvider;
    assert preferencesManagerProvider != null;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public EngagementManager get() {
    // Each call builds a fresh EngagementManager and asks every provider again.
    return new EngagementManager(
        userManagerProvider.get(), dbServiceProvider.get(), preferencesManagerProvider.get());
  }

  public static Factory<EngagementManager> create(
      Provider<UserManager> userManagerProvider,
      Provider<FirebaseDBService> dbServiceProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new EngagementManager_Factory(
        userManagerProvider, dbServiceProvider, preferencesManagerProvider);
  }

  /** Proxies {@link EngagementManager#EngagementManager}. */
  public static EngagementManager newEngagementManager(
      Object userManager,
      FirebaseDBService dbService,
      PreferencesManager preferencesManager) {
    // A first argument that is not a UserManager fails here with a ClassCastException.
    return new EngagementManager((UserManager) userManager, dbService, preferencesManager);
  }
}

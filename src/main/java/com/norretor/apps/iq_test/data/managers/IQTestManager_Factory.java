/*
 * Builds IQTestManager instances for Dagger from three providers, asking each provider for a value
 * on every get call instead of keeping one.
 */
package com.norretor.apps.iq_test.data.managers;

import com.norretor.apps.iq_test.data.services.IQTestService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IQTestManager_Factory implements Factory<IQTestManager> {
  private final Provider<UserManager> userManagerProvider;

  private final Provider<IQTestService> iqTestServiceProvider;

  private final Provider<FirebaseDBService> dbServiceProvider;

  public IQTestManager_Factory(
      Provider<UserManager> userManagerProvider,
      Provider<IQTestService> iqTestServiceProvider,
      Provider<FirebaseDBService> dbServiceProvider) {
    // These checks only run when Java assertions are enabled; otherwise a null provider fails
    // later, inside get.
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert iqTestServiceProvider != null;
    this.iqTestServiceProvider = iqTestServiceProvider;
    assert dbServiceProvider != null;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IQTestManager get() {
    return new IQTestManager(
        userManagerProvider.get(), iqTestServiceProvider.get(), dbServiceProvider.get());
  }

  /**
   * Static entry point that does the same as calling the constructor.
   */
  public static Factory<IQTestManager> create(
      Provider<UserManager> userManagerProvider,
      Provider<IQTestService> iqTestServiceProvider,
      Provider<FirebaseDBService> dbServiceProvider) {
    return new IQTestManager_Factory(userManagerProvider, iqTestServiceProvider, dbServiceProvider);
  }

  /** Proxies {@link IQTestManager#IQTestManager}. */
  public static IQTestManager newIQTestManager(
      Object userManager,
      IQTestService iqTestService,
      FirebaseDBService dbService) {
    // The user manager arrives as Object and is cast here, so a value of any other type throws
    // ClassCastException.
    return new IQTestManager(
        (UserManager) userManager, iqTestService, dbService);
  }
}

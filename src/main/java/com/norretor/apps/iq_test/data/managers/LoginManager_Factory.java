/*
 * Supplies LoginManager instances for Dagger, taking a registration service and a database service
 * from their providers on each get call.
 */
package com.norretor.apps.iq_test.data.managers;

import com.norretor.apps.iq_test.data.services.RegistrationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginManager_Factory implements Factory<LoginManager> {
  private final Provider<RegistrationService> registrationServiceProvider;

  private final Provider<FirebaseDBService> dbServiceProvider;

  public LoginManager_Factory(
      Provider<RegistrationService> registrationServiceProvider,
      Provider<FirebaseDBService> dbServiceProvider) {
    // These checks run only when assertions are enabled, so with them off a null provider shows up
    // as a NullPointerException in get.
    assert registrationServiceProvider != null;
    this.registrationServiceProvider = registrationServiceProvider;
    assert dbServiceProvider != null;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public LoginManager get() {
    return new LoginManager(registrationServiceProvider.get(), dbServiceProvider.get());
  }

  public static Factory<LoginManager> create(
      Provider<RegistrationService> registrationServiceProvider,
      Provider<FirebaseDBService> dbServiceProvider) {
    // Static helper that wraps the two providers in a new factory.
    return new LoginManager_Factory(registrationServiceProvider, dbServiceProvider);
  }

  /** Proxies {@link LoginManager#LoginManager}. */
  public static LoginManager newLoginManager(
      RegistrationService registrationService, FirebaseDBService dbService) {
    // Builds a manager directly from ready instances, without going through providers.
    return new LoginManager(registrationService, dbService);
  }
}

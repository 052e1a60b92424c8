/*
 * Builds SessionManager instances for Dagger: it keeps one Provider per constructor argument, and
 * on each get() it takes a value from each and calls the constructor. create() builds the factory,
 * and newSessionManager() calls the constructor directly. It sits in the same package because
 * SessionManager's constructor and UserManager are package-private.
 */
package com.norretor.apps.iq_test.data.managers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionManager_Factory implements Factory<SessionManager> {
  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<FirebaseDBService> dbServiceProvider;

  public SessionManager_Factory(
      Provider<LoginManager> loginManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<FirebaseDBService> dbServiceProvider) {
    // The asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, in get().
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert preferencesManagerProvider != null;
    this.preferencesManagerProvider = preferencesManagerProvider;
    assert dbServiceProvider != null;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public SessionManager get() {
    // Each call builds a new instance, and the constructor starts a user refresh when a session
    // exists.
    return new SessionManager(
        loginManagerProvider.get(),
        userManagerProvider.get(),
        preferencesManagerProvider.get(),
        dbServiceProvider.get());
  }

  public static Factory<SessionManager> create(
      Provider<LoginManager> loginManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<FirebaseDBService> dbServiceProvider) {
    return new SessionManager_Factory(
        loginManagerProvider, userManagerProvider, preferencesManagerProvider, dbServiceProvider);
  }

  /** Proxies {@link SessionManager#SessionManager} */
  public static SessionManager newSessionManager(
      LoginManager loginManager,
      Object userManager,
      PreferencesManager preferencesManager,
      FirebaseDBService dbService) {
    // UserManager is package-private, so callers outside the package pass it as Object and it is
    // cast here.
    return new SessionManager(
        loginManager, (UserManager) userManager, preferencesManager, dbService);
  }
}

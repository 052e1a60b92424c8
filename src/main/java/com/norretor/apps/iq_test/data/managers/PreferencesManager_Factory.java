/*
 * Supplies PreferencesManager instances for Dagger, each built from the application object the
 * provider returns when get is called.
 */
package com.norretor.apps.iq_test.data.managers;

import com.norretor.apps.iq_test.MainApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesManager_Factory implements Factory<PreferencesManager> {
  private final Provider<MainApplication> appContextProvider;

  public PreferencesManager_Factory(Provider<MainApplication> appContextProvider) {
    // Active only when Java assertions are enabled.
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public PreferencesManager get() {
    return new PreferencesManager(appContextProvider.get());
  }

  public static Factory<PreferencesManager> create(Provider<MainApplication> appContextProvider) {
    return new PreferencesManager_Factory(appContextProvider);
  }

  /** Proxies {@link PreferencesManager#PreferencesManager}. */
  public static PreferencesManager newPreferencesManager(MainApplication appContext) {
    // Builds a manager directly from an existing application object, without a provider.
    return new PreferencesManager(appContext);
  }
}

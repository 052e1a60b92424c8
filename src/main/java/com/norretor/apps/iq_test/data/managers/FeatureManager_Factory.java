/*
 * Dagger factory that builds a new FeatureManager on each get(), and each new instance starts its
 * own feature-gate fetch in its constructor.
 */
package com.norretor.apps.iq_test.data.managers;

import com.norretor.apps.iq_test.MainApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureManager_Factory implements Factory<FeatureManager> {
  private final Provider<MainApplication> applicationProvider;

  public FeatureManager_Factory(Provider<MainApplication> applicationProvider) {
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FeatureManager get() {
    // Reads the application provider again on every call.
    return new FeatureManager(applicationProvider.get());
  }

  public static Factory<FeatureManager> create(Provider<MainApplication> applicationProvider) {
    return new FeatureManager_Factory(applicationProvider);
  }
}

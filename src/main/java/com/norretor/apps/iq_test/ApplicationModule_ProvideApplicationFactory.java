/*
 * Dagger factory that asks ApplicationModule for the MainApplication on each get() and throws a
 * NullPointerException with the shown message if the module returns null.
 */
package com.norretor.apps.iq_test;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationFactory implements Factory<MainApplication> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
    // The assert only checks when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public MainApplication get() {
    return Preconditions.checkNotNull(
        module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainApplication> create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationFactory(module);
  }
}

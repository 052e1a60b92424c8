/*
 * Dagger factory for ServicesModule.provideRegistrationService. get() takes Retrofit from its
 * provider, calls the module method and throws NullPointerException with the shown message if the
 * result is null. create builds the factory. proxyProvideRegistrationService calls the module
 * method directly and skips that null check.
 */
package com.norretor.apps.iq_test.data.services.dependencies;

import com.norretor.apps.iq_test.data.services.RegistrationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServicesModule_ProvideRegistrationServiceFactory implements Factory<RegistrationService> {
  private final ServicesModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ServicesModule_ProvideRegistrationServiceFactory(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    // Assertions run only when enabled; otherwise a null module or provider is stored and fails on
    // the first get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RegistrationService get() {
    return Preconditions.checkNotNull(
        module.provideRegistrationService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RegistrationService> create(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServicesModule_ProvideRegistrationServiceFactory(module, retrofitProvider);
  }

  public static RegistrationService proxyProvideRegistrationService(ServicesModule instance,
      Retrofit retrofit) {
    return instance.provideRegistrationService(retrofit);
  }
}

/*
 * Dagger factory for ServicesModule.provideIQTestService. get() takes Retrofit from its provider,
 * calls the module method and throws NullPointerException with the shown message if the result is
 * null. create builds the factory. proxyProvideIQTestService calls the module method directly,
 * without the null check.
 */
package com.norretor.apps.iq_test.data.services.dependencies;

import com.norretor.apps.iq_test.data.services.IQTestService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServicesModule_ProvideIQTestServiceFactory implements Factory<IQTestService> {
  private final ServicesModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ServicesModule_ProvideIQTestServiceFactory(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    // Assertions run only when enabled, so otherwise null arguments pass here and fail on the
    // first get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IQTestService get() {
    return Preconditions.checkNotNull(
        module.provideIQTestService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IQTestService> create(ServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServicesModule_ProvideIQTestServiceFactory(module, retrofitProvider);
  }

  public static IQTestService proxyProvideIQTestService(ServicesModule instance,
      Retrofit retrofit) {
    return instance.provideIQTestService(retrofit);
  }
}

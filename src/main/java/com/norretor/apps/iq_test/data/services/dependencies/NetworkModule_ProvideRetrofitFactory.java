/*
 * Dagger factory that asks NetworkModule for a Retrofit on each get(). The module builds a new
 * Retrofit on every call, and a null result throws a NullPointerException with the shown message.
 */
package com.norretor.apps.iq_test.data.services.dependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  public NetworkModule_ProvideRetrofitFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Retrofit get() {
    return Preconditions.checkNotNull(
        module.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(NetworkModule module) {
    return new NetworkModule_ProvideRetrofitFactory(module);
  }
}

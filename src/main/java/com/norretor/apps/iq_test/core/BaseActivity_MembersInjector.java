/*
 * Sets BaseActivity's featureManager from a Provider. create builds the injector, injectMembers
 * rejects a null activity before it assigns the field, and injectFeatureManager assigns it without
 * that check. Every assignment calls provider.get, so whether the object is new or shared depends
 * on the provider.
 */
package com.norretor.apps.iq_test.core;

import com.norretor.apps.iq_test.data.managers.FeatureManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<FeatureManager> featureManagerProvider;

  public BaseActivity_MembersInjector(Provider<FeatureManager> featureManagerProvider) {  
    // Assertions only run when the JVM enables them, so this check may be skipped.
    assert featureManagerProvider != null;
    this.featureManagerProvider = featureManagerProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<FeatureManager> featureManagerProvider) {  
      return new BaseActivity_MembersInjector(featureManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.featureManager = featureManagerProvider.get();
  }

  public static void injectFeatureManager(BaseActivity instance, Provider<FeatureManager> featureManagerProvider) {
    instance.featureManager = featureManagerProvider.get();
  }
}

/*
 * Dagger module that turns the component's Retrofit binding into the two API interfaces. Because
 * of @Singleton, each service proxy from retrofit.create is made once per component and reused.
 */
package com.norretor.apps.iq_test.data.services.dependencies;

import com.norretor.apps.iq_test.data.services.IQTestService;
import com.norretor.apps.iq_test.data.services.RegistrationService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;

@Module
public class ServicesModule {

    @Provides
    @Singleton
    RegistrationService provideRegistrationService(Retrofit retrofit) {
        return retrofit.create(RegistrationService.class);
    }

    @Provides
    @Singleton
    IQTestService provideIQTestService(Retrofit retrofit) {
        return retrofit.create(IQTestService.class);
    }
}

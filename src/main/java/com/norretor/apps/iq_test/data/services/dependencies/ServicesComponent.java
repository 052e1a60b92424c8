/*
 * Dagger singleton component built from NetworkModule and ServicesModule. It exposes the
 * registration and IQ test Retrofit services to callers.
 */
package com.norretor.apps.iq_test.data.services.dependencies;

import com.norretor.apps.iq_test.data.services.IQTestService;
import com.norretor.apps.iq_test.data.services.RegistrationService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {NetworkModule.class, ServicesModule.class})
public interface ServicesComponent {
    RegistrationService registrationService();

    IQTestService iqTestService();
}

/*
 * Dagger component with the PerService scope, built on ApplicationComponent, that provides member
 * injection for two listener service classes.
 */
package com.norretor.apps.iq_test.fcm;

import com.norretor.apps.iq_test.ApplicationComponent;
import com.norretor.apps.iq_test.dependencies.scopes.PerService;

import dagger.Component;

@PerService
@Component(dependencies = ApplicationComponent.class)
interface PushTokenServiceComponent {

    void inject(IQTestInstanceIDListenerService iqTestInstanceIDListenerService);

    void inject(IQTestFcmListenerService iqTestFcmListenerService);
}

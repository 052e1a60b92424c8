/*
 * Declares the app-wide dependency graph, one singleton-scoped component built from the
 * application, network and services modules. It hands the application object and five managers to
 * code that fetches them by hand instead of through injection.
 */
package com.norretor.apps.iq_test;

import com.norretor.apps.iq_test.data.managers.EngagementManager;
import com.norretor.apps.iq_test.data.managers.FeatureManager;
import com.norretor.apps.iq_test.data.managers.IQTestManager;
import com.norretor.apps.iq_test.data.managers.PreferencesManager;
import com.norretor.apps.iq_test.data.managers.SessionManager;
import com.norretor.apps.iq_test.data.services.dependencies.NetworkModule;
import com.norretor.apps.iq_test.data.services.dependencies.ServicesModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
        modules = {
                ApplicationModule.class,
                NetworkModule.class,
                ServicesModule.class
        }
)
public interface ApplicationComponent {

    MainApplication application();

    PreferencesManager preferencesManager();

    FeatureManager featureManager();

    SessionManager sessionManager();

    IQTestManager iqTestManager();

    // Unlike the other accessors, the implementation builds a new EngagementManager on every call
    // rather than returning a cached one.
    EngagementManager engagementManager();
}

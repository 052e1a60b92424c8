/*
 * Dagger module that keeps the MainApplication passed to its constructor and returns that same
 * instance as a singleton binding for the application graph.
 */
package com.norretor.apps.iq_test;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Hands the application instance to the singleton graph.
 */
@Module
public class ApplicationModule {

    private final MainApplication application;

    public ApplicationModule(MainApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    MainApplication provideApplication() {
        return application;
    }
}

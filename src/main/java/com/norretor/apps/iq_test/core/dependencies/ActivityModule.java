/*
 * Dagger module that holds the Activity given at construction and supplies it, under the
 * PerActivity scope, to components that include this module.
 */
package com.norretor.apps.iq_test.core.dependencies;

import android.app.Activity;

import com.norretor.apps.iq_test.dependencies.scopes.PerActivity;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the hosting activity to the per-activity graphs.
 */
@Module
public class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    @PerActivity
    Activity provideActivity() {
        return activity;
    }
}

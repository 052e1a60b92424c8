/*
 * Application subclass, with multidex support, that stores itself in a static field and builds the
 * app-wide dependency graph as it starts. The built component and a user model set at runtime are
 * then read through the static instance by activities.
 */
package com.norretor.apps.iq_test;

import android.support.multidex.MultiDexApplication;

import com.norretor.apps.iq_test.core.models.UserModel;
import com.norretor.apps.iq_test.data.services.dependencies.NetworkModule;
import com.norretor.apps.iq_test.utils.Logger;

public class MainApplication extends MultiDexApplication {

    private static final String TAG = "MainApplication";
    private static MainApplication instance;

    private ApplicationComponent component;
    private UserModel userModel;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the graph is built so getInstance works from then on; before onCreate it
        // returns null.
        instance = this;

        initializeDI();

        Logger.d(TAG, "MainApplication created");
    }

    public static MainApplication getInstance() {
        return instance;
    }

    private void initializeDI() {
        // The network module points at the production address from string resources, and the
        // services module is left out, so the builder uses its default.
        component = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .networkModule(new NetworkModule(getString(R.string.production_url)))
                .build();
    }

    public ApplicationComponent getApplicationComponent() {
        return component;
    }

    /**
     * Held only in memory; null until setUserModel is called, and not restored after the process
     * restarts.
     */
    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }
}

/*
 * Fills a LoginActivity's injected fields from two providers. The feature manager is set through
 * the base-activity injector and the session manager is set directly, each taken from its provider
 * at injection time. Instances come from create or the constructor, and injectMembers does the
 * work.
 */
package com.norretor.apps.iq_test;

import com.norretor.apps.iq_test.core.BaseActivity_MembersInjector;
import com.norretor.apps.iq_test.data.managers.FeatureManager;
import com.norretor.apps.iq_test.data.managers.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<SessionManager> sessionManagerProvider;

    public LoginActivity_MembersInjector(
            Provider<FeatureManager> featureManagerProvider,
            Provider<SessionManager> sessionManagerProvider) {
        assert featureManagerProvider != null;
        this.featureManagerProvider = featureManagerProvider;
        assert sessionManagerProvider != null;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The inherited BaseActivity field is filled first, then this class's own field, so
        // base-class state is in place before the subclass field.
        BaseActivity_MembersInjector.injectFeatureManager(instance, featureManagerProvider);
        instance.sessionManager = sessionManagerProvider.get();
    }

    public static MembersInjector<LoginActivity> create(
            Provider<FeatureManager> featureManagerProvider, Provider<SessionManager> sessionManagerProvider) {
        return new LoginActivity_MembersInjector(featureManagerProvider, sessionManagerProvider);
    }

    /**
     * Sets only sessionManager, leaving the feature manager field as it was, and pulls a value
     * from the provider each time it is called.
     */
    public static void injectSessionManager(
            LoginActivity instance, Provider<SessionManager> sessionManagerProvider) {
        instance.sessionManager = sessionManagerProvider.get();
    }
}

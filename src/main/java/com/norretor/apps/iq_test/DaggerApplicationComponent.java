/*
 * Implements ApplicationComponent by wiring a provider for each binding once, at construction, in
 * dependency order. Most providers are wrapped in DoubleCheck, so each yields one cached instance
 * per component; the accessor methods just call get() on them. A Builder gathers the three
 * modules, insists on the application and network modules, and falls back to a default
 * ServicesModule. A single Retrofit instance feeds both services, and the preferences, user and
 * Firebase providers are shared by every manager that needs them, so those managers see the same
 * objects.
 */
package com.norretor.apps.iq_test;

import com.norretor.apps.iq_test.data.managers.EngagementManager;
import com.norretor.apps.iq_test.data.managers.EngagementManager_Factory;
import com.norretor.apps.iq_test.data.managers.FeatureManager;
import com.norretor.apps.iq_test.data.managers.FeatureManager_Factory;
import com.norretor.apps.iq_test.data.managers.FirebaseDBService;
import com.norretor.apps.iq_test.data.managers.FirebaseDBService_Factory;
import com.norretor.apps.iq_test.data.managers.IQTestManager;
import com.norretor.apps.iq_test.data.managers.IQTestManager_Factory;
import com.norretor.apps.iq_test.data.managers.LoginManager;
import com.norretor.apps.iq_test.data.managers.LoginManager_Factory;
import com.norretor.apps.iq_test.data.managers.PreferencesManager;
import com.norretor.apps.iq_test.data.managers.PreferencesManager_Factory;
import com.norretor.apps.iq_test.data.managers.SessionManager;
import com.norretor.apps.iq_test.data.managers.SessionManager_Factory;
import com.norretor.apps.iq_test.data.managers.UserManager_Factory;
import com.norretor.apps.iq_test.data.services.IQTestService;
import com.norretor.apps.iq_test.data.services.RegistrationService;
import com.norretor.apps.iq_test.data.services.dependencies.NetworkModule;
import com.norretor.apps.iq_test.data.services.dependencies.NetworkModule_ProvideRetrofitFactory;
import com.norretor.apps.iq_test.data.services.dependencies.ServicesModule;
import com.norretor.apps.iq_test.data.services.dependencies.ServicesModule_ProvideIQTestServiceFactory;
import com.norretor.apps.iq_test.data.services.dependencies.ServicesModule_ProvideRegistrationServiceFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerApplicationComponent implements ApplicationComponent {

    /**
     * Each provider field is assigned exactly once, in initialize, and is not reassigned
     * afterwards.
     */
    private Provider<MainApplication> provideApplicationProvider;
    private Provider<PreferencesManager> preferencesManagerProvider;
    private Provider<FeatureManager> featureManagerProvider;
    private Provider<Retrofit> provideRetrofitProvider;
    private Provider<RegistrationService> provideRegistrationServiceProvider;
    private Provider<FirebaseDBService> firebaseDBServiceProvider;
    /**
     * Left unwrapped by DoubleCheck, so it caches nothing and each get() goes back to
     * LoginManager_Factory.
     */
    private Provider<LoginManager> loginManagerProvider;
    // Raw type: UserManager is not visible from this package
    private Provider userManagerProvider;
    private Provider<SessionManager> sessionManagerProvider;
    private Provider<IQTestService> provideIQTestServiceProvider;
    private Provider<IQTestManager> iQTestManagerProvider;
    private Provider<EngagementManager> engagementManagerProvider;

    /**
     * Private so that the only path in is Builder.build, which has already checked or defaulted
     * every module.
     */
    private DaggerApplicationComponent(Builder builder) {
        // Java asserts run only when enabled with -ea, so in a normal run a null builder would
        // fail inside initialize instead.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Needed because the raw userManagerProvider is handed to typed factory methods.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // DoubleCheck creates the value on the first get(), uses locking so concurrent callers
        // still see one instance, and returns that instance from then on.
        this.provideApplicationProvider =
                DoubleCheck.provider(
                        ApplicationModule_ProvideApplicationFactory.create(
                                builder.applicationModule));

        this.preferencesManagerProvider =
                DoubleCheck.provider(
                        PreferencesManager_Factory.create(provideApplicationProvider));

        this.featureManagerProvider =
                DoubleCheck.provider(
                        FeatureManager_Factory.create(provideApplicationProvider));

        // One Retrofit, built from the base address in the network module, is shared by both
        // service providers below.
        this.provideRetrofitProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideRetrofitFactory.create(builder.networkModule));

        this.provideRegistrationServiceProvider =
                DoubleCheck.provider(
                        ServicesModule_ProvideRegistrationServiceFactory.create(
                                builder.servicesModule,
                                provideRetrofitProvider));

        // Takes no dependencies, and the single cached instance is reused by the session, test and
        // engagement managers.
        this.firebaseDBServiceProvider =
                DoubleCheck.provider(
                        FirebaseDBService_Factory.create());

        this.loginManagerProvider =
                LoginManager_Factory.create(
                        provideRegistrationServiceProvider,
                        firebaseDBServiceProvider);

        this.userManagerProvider =
                DoubleCheck.provider(
                        UserManager_Factory.create(preferencesManagerProvider));

        // SessionManager draws on the login, user, preferences and Firebase providers; only its
        // LoginManager is uncached, while the other three are the same objects other managers get.
        this.sessionManagerProvider =
                DoubleCheck.provider(
                        SessionManager_Factory.create(
                                loginManagerProvider,
                                userManagerProvider,
                                preferencesManagerProvider,
                                firebaseDBServiceProvider));

        this.provideIQTestServiceProvider =
                DoubleCheck.provider(
                        ServicesModule_ProvideIQTestServiceFactory.create(
                                builder.servicesModule,
                                provideRetrofitProvider));

        this.iQTestManagerProvider =
                DoubleCheck.provider(
                        IQTestManager_Factory.create(
                                userManagerProvider,
                                provideIQTestServiceProvider,
                                firebaseDBServiceProvider));

        // Assigned here, but engagementManager() below builds its result directly instead of going
        // through this provider.
        this.engagementManagerProvider =
                EngagementManager_Factory.create(
                        userManagerProvider,
                        firebaseDBServiceProvider,
                        preferencesManagerProvider);
    }

    @Override public MainApplication application() {
        return provideApplicationProvider.get();
    }

    @Override public PreferencesManager preferencesManager() {
        return preferencesManagerProvider.get();
    }

    @Override public FeatureManager featureManager() {
        return featureManagerProvider.get();
    }

    /**
     * Returns the same SessionManager on every call because its provider is DoubleCheck-wrapped.
     */
    @Override public SessionManager sessionManager() {
        return sessionManagerProvider.get();
    }

    @Override public IQTestManager iqTestManager() {
        return iQTestManagerProvider.get();
    }

    @Override public EngagementManager engagementManager() {
        // Creates a fresh EngagementManager each call, yet the user manager, Firebase service and
        // preferences passed in are the shared cached instances.
        return EngagementManager_Factory.newEngagementManager(
                userManagerProvider.get(),
                firebaseDBServiceProvider.get(),
                preferencesManagerProvider.get());
    }

    /**
     * Collects modules before the graph is created; the setters can be called in any order, and
     * the last value set wins.
     */
    public static final class Builder {
        private NetworkModule networkModule;
        private ServicesModule servicesModule;
        private ApplicationModule applicationModule;

        private Builder() {}

        /**
         * Throws IllegalStateException if the application or network module is missing, naming the
         * missing class in the message.
         */
        public ApplicationComponent build() {
            if (applicationModule == null) {
                throw new IllegalStateException(
                        ApplicationModule.class.getCanonicalName() + " must be set");
            }
            if (networkModule == null) {
                throw new IllegalStateException(
                        NetworkModule.class.getCanonicalName() + " must be set");
            }
            // ServicesModule can be constructed with no arguments, so it alone gets a default
            // instead of an error.
            if (servicesModule == null) {
                this.servicesModule = new ServicesModule();
            }
            return new DaggerApplicationComponent(this);
        }

        public Builder applicationModule(ApplicationModule applicationModule) {
            // checkNotNull throws a NullPointerException straight away, so a null module fails
            // here rather than later in build.
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }

        public Builder servicesModule(ServicesModule servicesModule) {
            this.servicesModule = Preconditions.checkNotNull(servicesModule);
            return this;
        }
    }
}

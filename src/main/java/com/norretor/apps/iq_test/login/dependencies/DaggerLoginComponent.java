/*
 * Wires the login screen's dependency graph and injects it into the login activity, the sign-in
 * fragment and the two login helpers. A Builder collects an ActivityModule and an
 * ApplicationComponent, and build rejects either one if it is missing. The private constructor
 * then runs initialize once to create every provider. Application-level managers are fetched from
 * the ApplicationComponent on each request. The activity, tracker and ad manager providers are
 * wrapped in DoubleCheck, so each component instance creates them once. Each inject call hands its
 * target to a members injector built from these shared providers.
 */
package com.norretor.apps.iq_test.login.dependencies;

import android.app.Activity;

import com.norretor.apps.iq_test.ApplicationComponent;
import com.norretor.apps.iq_test.LoginActivity;
import com.norretor.apps.iq_test.LoginActivity_MembersInjector;
import com.norretor.apps.iq_test.core.dependencies.ActivityModule;
import com.norretor.apps.iq_test.core.dependencies.ActivityModule_ProvideActivityFactory;
import com.norretor.apps.iq_test.data.managers.EngagementManager;
import com.norretor.apps.iq_test.data.managers.FeatureManager;
import com.norretor.apps.iq_test.data.managers.PreferencesManager;
import com.norretor.apps.iq_test.data.managers.SessionManager;
import com.norretor.apps.iq_test.login.fragments.SignInFragment;
import com.norretor.apps.iq_test.login.fragments.SignInFragment_MembersInjector;
import com.norretor.apps.iq_test.login.helpers.FacebookLoginHelper;
import com.norretor.apps.iq_test.login.helpers.FacebookLoginHelper_MembersInjector;
import com.norretor.apps.iq_test.login.helpers.GoogleLoginHelper;
import com.norretor.apps.iq_test.login.helpers.GoogleLoginHelper_MembersInjector;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.tracking.AppTracker_Factory;
import com.norretor.apps.iq_test.utils.AdManager;
import com.norretor.apps.iq_test.utils.AdManager_Factory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLoginComponent implements LoginComponent {
  private Provider<FeatureManager> featureManagerProvider;

  private Provider<SessionManager> sessionManagerProvider;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private Provider<Activity> provideActivityProvider;

  private Provider<AppTracker> appTrackerProvider;

  private Provider<EngagementManager> engagementManagerProvider;

  private Provider<PreferencesManager> preferencesManagerProvider;

  private Provider<AdManager> adManagerProvider;

  private MembersInjector<SignInFragment> signInFragmentMembersInjector;

  private MembersInjector<GoogleLoginHelper> googleLoginHelperMembersInjector;

  private MembersInjector<FacebookLoginHelper> facebookLoginHelperMembersInjector;

  private DaggerLoginComponent(Builder builder) {
    // The assert only runs when Java assertions are enabled; with them off, a null builder fails
    // inside initialize instead.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers must be assigned in this order because later factories take earlier providers as
   * arguments. For example, adManagerProvider is built from the activity, engagement, preferences,
   * feature and tracker providers, which must already be assigned fields at that point.
   */
  private void initialize(final Builder builder) {
    this.featureManagerProvider =
        new Factory<FeatureManager>() {
          // The application component is copied into the anonymous factory when initialize runs,
          // so later changes to the builder do not reach it.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public FeatureManager get() {
            // Nothing is cached here: every get asks the application component again, and a null
            // result raises a NullPointerException with this message rather than injecting null.
            return Preconditions.checkNotNull(
                applicationComponent.featureManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.sessionManagerProvider =
        new Factory<SessionManager>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public SessionManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.sessionManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(featureManagerProvider, sessionManagerProvider);
    // DoubleCheck memoizes the first result, so every consumer of this component shares one
    // Activity; the tracker below is cached the same way and is built from that Activity.
    this.provideActivityProvider =
        DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));
    this.appTrackerProvider =
        DoubleCheck.provider(AppTracker_Factory.create(provideActivityProvider));
    this.engagementManagerProvider =
        new Factory<EngagementManager>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public EngagementManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.engagementManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.preferencesManagerProvider =
        new Factory<PreferencesManager>() {
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;

          @Override
          public PreferencesManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.preferencesManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // Cached per component like the tracker, so the sign-in fragment and any later injection
    // through this component share one ad manager.
    this.adManagerProvider =
        DoubleCheck.provider(
            AdManager_Factory.create(
                provideActivityProvider,
                engagementManagerProvider,
                preferencesManagerProvider,
                featureManagerProvider,
                appTrackerProvider));
    // The fragment gets the session manager, tracker and ad manager; each login helper receives
    // only the session manager.
    this.signInFragmentMembersInjector =
        SignInFragment_MembersInjector.create(
            sessionManagerProvider, appTrackerProvider, adManagerProvider);
    this.googleLoginHelperMembersInjector =
        GoogleLoginHelper_MembersInjector.create(sessionManagerProvider);
    this.facebookLoginHelperMembersInjector =
        FacebookLoginHelper_MembersInjector.create(sessionManagerProvider);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    // Passes the activity to the injector built from the feature and session manager providers.
    loginActivityMembersInjector.injectMembers(loginActivity);
  }

  @Override
  public void inject(SignInFragment signInFragment) {
    signInFragmentMembersInjector.injectMembers(signInFragment);
  }

  @Override
  public void inject(GoogleLoginHelper googleLoginHelper) {
    googleLoginHelperMembersInjector.injectMembers(googleLoginHelper);
  }

  @Override
  public void inject(FacebookLoginHelper facebookLoginHelper) {
    facebookLoginHelperMembersInjector.injectMembers(facebookLoginHelper);
  }

  /**
   * Collects the two required inputs. Setters reject null immediately and build rejects anything
   * left unset, so no component is created half-configured.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    public LoginComponent build() {
      // Checks run in this order, so with both inputs unset the error names ActivityModule.
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      // A null argument fails here at the call site rather than later in build.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}

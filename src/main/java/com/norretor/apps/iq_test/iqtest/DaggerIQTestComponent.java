/*
 * Implements IQTestComponent by filling the injected fields of the home and IQ test fragments and
 * of the username dialog. The Builder takes an ActivityModule and an ApplicationComponent, both
 * required. The private constructor then runs initialize once, which builds one provider per
 * dependency and, from those, one MembersInjector per target type. Each inject method hands its
 * target to the matching injector. Managers are fetched from ApplicationComponent on every
 * request, while the Activity, AppTracker and AdManager are created once per component instance
 * and shared by all injections through it.
 */
package com.norretor.apps.iq_test.iqtest;

import android.app.Activity;

import com.norretor.apps.iq_test.ApplicationComponent;
import com.norretor.apps.iq_test.core.dependencies.ActivityModule;
import com.norretor.apps.iq_test.core.dependencies.ActivityModule_ProvideActivityFactory;
import com.norretor.apps.iq_test.data.managers.EngagementManager;
import com.norretor.apps.iq_test.data.managers.FeatureManager;
import com.norretor.apps.iq_test.data.managers.IQTestManager;
import com.norretor.apps.iq_test.data.managers.PreferencesManager;
import com.norretor.apps.iq_test.data.managers.SessionManager;
import com.norretor.apps.iq_test.home.dialogs.ChooseUsernameDialog;
import com.norretor.apps.iq_test.home.dialogs.ChooseUsernameDialog_MembersInjector;
import com.norretor.apps.iq_test.home.fragments.HomeFragment;
import com.norretor.apps.iq_test.home.fragments.HomeFragment_MembersInjector;
import com.norretor.apps.iq_test.home.fragments.IQTestTabFragment;
import com.norretor.apps.iq_test.home.fragments.IQTestTabFragment_MembersInjector;
import com.norretor.apps.iq_test.home.fragments.LiveTabFragment;
import com.norretor.apps.iq_test.home.fragments.LiveTabFragment_MembersInjector;
import com.norretor.apps.iq_test.home.fragments.ProfileFragment;
import com.norretor.apps.iq_test.home.fragments.ProfileFragment_MembersInjector;
import com.norretor.apps.iq_test.iqtest.fragments.AnswersFragment;
import com.norretor.apps.iq_test.iqtest.fragments.AnswersFragment_MembersInjector;
import com.norretor.apps.iq_test.iqtest.fragments.IQTestFragment;
import com.norretor.apps.iq_test.iqtest.fragments.IQTestFragment_MembersInjector;
import com.norretor.apps.iq_test.tracking.AppTracker;
import com.norretor.apps.iq_test.tracking.AppTracker_Factory;
import com.norretor.apps.iq_test.utils.AdManager;
import com.norretor.apps.iq_test.utils.AdManager_Factory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerIQTestComponent implements IQTestComponent {
  /**
   * Wrapped in DoubleCheck, so the module's provideActivity is called at most once and later
   * requests get the same Activity.
   */
  private Provider<Activity> provideActivityProvider;

  /**
   * Also cached, so every fragment injected through this component receives the same AppTracker.
   */
  private Provider<AppTracker> appTrackerProvider;

  private MembersInjector<HomeFragment> homeFragmentMembersInjector;

  private MembersInjector<ProfileFragment> profileFragmentMembersInjector;

  /**
   * Not cached here; each get() asks the ApplicationComponent again, so whether the instance is
   * reused depends on that component.
   */
  private Provider<SessionManager> sessionManagerProvider;

  private Provider<IQTestManager> iqTestManagerProvider;

  private Provider<EngagementManager> engagementManagerProvider;

  private MembersInjector<IQTestTabFragment> iQTestTabFragmentMembersInjector;

  private MembersInjector<LiveTabFragment> liveTabFragmentMembersInjector;

  private Provider<PreferencesManager> preferencesManagerProvider;

  private Provider<FeatureManager> featureManagerProvider;

  /**
   * One AdManager per component, built from the cached Activity and tracker plus the engagement,
   * preferences and feature manager providers.
   */
  private Provider<AdManager> adManagerProvider;

  private MembersInjector<IQTestFragment> iQTestFragmentMembersInjector;

  private MembersInjector<AnswersFragment> answersFragmentMembersInjector;

  private MembersInjector<ChooseUsernameDialog> chooseUsernameDialogMembersInjector;

  private DaggerIQTestComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider and injector is built from providers assigned earlier in this
   * method, so moving adManagerProvider above featureManagerProvider, for example, would hand it a
   * null provider that fails on first use.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.sessionManagerProvider =
        new Factory<SessionManager>() {
          // The field initializer copies the application component when this anonymous factory is
          // created, so later get() calls no longer read the builder.
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public SessionManager get() {
            // A null from the application component becomes a NullPointerException with this
            // message at the moment the dependency is requested, not when the component is built.
            return Preconditions.checkNotNull(
                applicationComponent.sessionManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.provideActivityProvider =
        DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));
    // Passing the cached activity provider means the tracker and the AdManager see the same
    // Activity instance.
    this.appTrackerProvider = DoubleCheck.provider(AppTracker_Factory.create(provideActivityProvider));
    this.homeFragmentMembersInjector =
        HomeFragment_MembersInjector.create(sessionManagerProvider, appTrackerProvider);
    this.profileFragmentMembersInjector =
        ProfileFragment_MembersInjector.create(sessionManagerProvider, appTrackerProvider);
    this.iqTestManagerProvider =
        new Factory<IQTestManager>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public IQTestManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.iqTestManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.engagementManagerProvider =
        new Factory<EngagementManager>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public EngagementManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.engagementManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.iQTestTabFragmentMembersInjector =
        IQTestTabFragment_MembersInjector.create(
            sessionManagerProvider, iqTestManagerProvider, appTrackerProvider, engagementManagerProvider);
    // The live tab needs only the tracker.
    this.liveTabFragmentMembersInjector = LiveTabFragment_MembersInjector.create(appTrackerProvider);
    this.preferencesManagerProvider =
        new Factory<PreferencesManager>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public PreferencesManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.preferencesManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.featureManagerProvider =
        new Factory<FeatureManager>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public FeatureManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.featureManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.adManagerProvider =
        DoubleCheck.provider(
            AdManager_Factory.create(
                provideActivityProvider,
                engagementManagerProvider,
                preferencesManagerProvider,
                featureManagerProvider,
                appTrackerProvider));
    // IQTestFragment and AnswersFragment both take adManagerProvider, so they receive the same
    // AdManager instance.
    this.iQTestFragmentMembersInjector =
        IQTestFragment_MembersInjector.create(
            iqTestManagerProvider, engagementManagerProvider, appTrackerProvider, adManagerProvider);
    this.answersFragmentMembersInjector =
        AnswersFragment_MembersInjector.create(iqTestManagerProvider, appTrackerProvider, adManagerProvider);
    this.chooseUsernameDialogMembersInjector =
        ChooseUsernameDialog_MembersInjector.create(sessionManagerProvider);
  }

  @Override
  public void inject(HomeFragment fragment) {
    homeFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ProfileFragment fragment) {
    profileFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(IQTestTabFragment fragment) {
    iQTestTabFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(LiveTabFragment fragment) {
    liveTabFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(IQTestFragment fragment) {
    iQTestFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AnswersFragment fragment) {
    answersFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ChooseUsernameDialog dialog) {
    chooseUsernameDialogMembersInjector.injectMembers(dialog);
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    public IQTestComponent build() {
      // Both dependencies must be supplied before build(); a missing one raises
      // IllegalStateException naming its class, while passing null to a setter fails at once in
      // checkNotNull.
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerIQTestComponent(this);
    }

    /**
     * Setters return the builder for chaining; calling one twice keeps the last value.
     */
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}

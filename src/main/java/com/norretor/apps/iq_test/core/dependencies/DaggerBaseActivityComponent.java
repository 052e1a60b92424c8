/*
 * Dagger's implementation of BaseActivityComponent. Builder collects the ApplicationComponent, and
 * build() refuses to continue until it has been set. initialize then wires a provider that reads
 * FeatureManager from that component into the BaseActivity members injector. inject hands each
 * activity to that injector.
 */
package com.norretor.apps.iq_test.core.dependencies;

import com.norretor.apps.iq_test.ApplicationComponent;
import com.norretor.apps.iq_test.core.BaseActivity;
import com.norretor.apps.iq_test.core.BaseActivity_MembersInjector;
import com.norretor.apps.iq_test.data.managers.FeatureManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBaseActivityComponent implements BaseActivityComponent {
  private Provider<FeatureManager> featureManagerProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private DaggerBaseActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Each get() asks the application component again, so this component keeps no FeatureManager
    // of its own, and a null answer is rejected with the shown message.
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
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(featureManagerProvider);
  }

  @Override
  public void inject(BaseActivity activity) {
    baseActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public BaseActivityComponent build() {
      // Calling build() without applicationComponent(...) fails here with an IllegalStateException
      // naming the missing component.
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBaseActivityComponent(this);
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // A null argument throws at once rather than at build().
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}

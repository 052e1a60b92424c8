/*
 * Dagger component that fills the SessionManager field of the two Firebase services. An
 * ApplicationComponent must be given to the builder before build(). initialize wraps that
 * component in a factory that asks it for SessionManager, and both members injectors share this
 * provider. Each inject call assigns the field through it.
 */
package com.norretor.apps.iq_test.fcm;

import com.norretor.apps.iq_test.ApplicationComponent;
import com.norretor.apps.iq_test.data.managers.SessionManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPushTokenServiceComponent implements PushTokenServiceComponent {
  private MembersInjector<IQTestInstanceIDListenerService>
      iQTestInstanceIDListenerServiceMembersInjector;

  private Provider<SessionManager> sessionManagerProvider;

  private MembersInjector<IQTestFcmListenerService> iQTestFcmListenerServiceMembersInjector;

  private DaggerPushTokenServiceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Not cached: every get() calls applicationComponent.sessionManager() again and throws
    // NullPointerException if that returns null.
    this.sessionManagerProvider =
        new Factory<SessionManager>() {
          // Captured at initialization, so later changes to the builder do not affect this
          // component.
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public SessionManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.sessionManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.iQTestInstanceIDListenerServiceMembersInjector =
        IQTestInstanceIDListenerService_MembersInjector.create(sessionManagerProvider);

    this.iQTestFcmListenerServiceMembersInjector =
        IQTestFcmListenerService_MembersInjector.create(sessionManagerProvider);
  }

  @Override
  public void inject(IQTestInstanceIDListenerService service) {
    iQTestInstanceIDListenerServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(IQTestFcmListenerService service) {
    iQTestFcmListenerServiceMembersInjector.injectMembers(service);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    public PushTokenServiceComponent build() {
      // Checked here so that a missing call fails at build time with the class name in the
      // message; the setter itself already rejects a null argument.
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPushTokenServiceComponent(this);
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}

/*
 * Declares the activity-scoped login component, which takes its bindings from ActivityModule and
 * the ApplicationComponent and exposes an inject method for each of the four login classes.
 */
package com.norretor.apps.iq_test.login.dependencies;

import com.norretor.apps.iq_test.ApplicationComponent;
import com.norretor.apps.iq_test.LoginActivity;
import com.norretor.apps.iq_test.core.dependencies.ActivityModule;
import com.norretor.apps.iq_test.dependencies.scopes.PerActivity;
import com.norretor.apps.iq_test.login.fragments.SignInFragment;
import com.norretor.apps.iq_test.login.helpers.FacebookLoginHelper;
import com.norretor.apps.iq_test.login.helpers.GoogleLoginHelper;

import dagger.Component;

@PerActivity
@Component(
        modules = ActivityModule.class,
        dependencies = ApplicationComponent.class
)
public interface LoginComponent {
    void inject(LoginActivity activity);
    void inject(SignInFragment signInFragment);
    void inject(GoogleLoginHelper googleLoginHelper);
    void inject(FacebookLoginHelper facebookLoginHelper);
}

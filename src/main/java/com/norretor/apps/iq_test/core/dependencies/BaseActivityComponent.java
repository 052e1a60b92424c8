/*
 * Dagger component scoped per activity that depends on ApplicationComponent and fills the injected
 * members of a BaseActivity.
 */
package com.norretor.apps.iq_test.core.dependencies;

import com.norretor.apps.iq_test.ApplicationComponent;
import com.norretor.apps.iq_test.core.BaseActivity;
import com.norretor.apps.iq_test.dependencies.scopes.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class)
public interface BaseActivityComponent {
    void inject(BaseActivity activity);
}

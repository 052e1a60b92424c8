/*
 * Dagger component contract that lists the fragments and the dialog whose fields can be injected,
 * with one inject method per target type.
 */
package com.norretor.apps.iq_test.iqtest;

import com.norretor.apps.iq_test.ApplicationComponent;
import com.norretor.apps.iq_test.core.dependencies.ActivityModule;
import com.norretor.apps.iq_test.dependencies.scopes.PerActivity;
import com.norretor.apps.iq_test.home.dialogs.ChooseUsernameDialog;
import com.norretor.apps.iq_test.home.fragments.HomeFragment;
import com.norretor.apps.iq_test.home.fragments.IQTestTabFragment;
import com.norretor.apps.iq_test.home.fragments.LiveTabFragment;
import com.norretor.apps.iq_test.home.fragments.ProfileFragment;
import com.norretor.apps.iq_test.iqtest.fragments.AnswersFragment;
import com.norretor.apps.iq_test.iqtest.fragments.IQTestFragment;

import dagger.Component;

/**
 * Activity-scoped, with ApplicationComponent as a dependency: scoped bindings live as long as one
 * component instance, and app-wide managers reach it only through ApplicationComponent's exposed
 * methods.
 */
@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface IQTestComponent {
    void inject(HomeFragment fragment);

    void inject(ProfileFragment fragment);

    void inject(IQTestTabFragment fragment);

    void inject(LiveTabFragment fragment);

    void inject(IQTestFragment fragment);

    void inject(AnswersFragment fragment);

    void inject(ChooseUsernameDialog dialog);
}

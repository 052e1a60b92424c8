/*
 * Entry screen for signing in. On creation it checks the injected SessionManager and either goes
 * straight to MainActivity or shows the sign-in fragment. It builds its own login component on top
 * of the application component, and it sends the results of the two Google sign-in request codes
 * to the active fragment.
 */
package com.norretor.apps.iq_test;

import android.content.Intent;
import android.os.Bundle;

import com.norretor.apps.iq_test.core.BaseActivity;
import com.norretor.apps.iq_test.core.dependencies.ActivityModule;
import com.norretor.apps.iq_test.data.managers.SessionManager;
import com.norretor.apps.iq_test.login.dependencies.DaggerLoginComponent;
import com.norretor.apps.iq_test.login.dependencies.LoginComponent;
import com.norretor.apps.iq_test.login.fragments.SignInFragment;
import com.norretor.apps.iq_test.login.helpers.GoogleLoginHelper;
import com.norretor.apps.iq_test.login.helpers.GooglePlayGamesHelper;
import com.norretor.apps.iq_test.utils.Logger;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    private LoginComponent loginComponent;

    /**
     * Set by loginComponent.inject in initializeDependencies; it is null until that has run.
     */
    @Inject SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d(TAG, "LoginActivity created");

        // Reading sessionManager here requires that initializeDependencies has already injected it
        // during super.onCreate.
        if (sessionManager.isUserLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes the login screen from the back stack, so Back from MainActivity
            // does not return here.
            finish();
        } else {
            setContentView(R.layout.activity_login);

            hideActionBar();

            addFragment(SignInFragment.createInstance(), false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.d(TAG, "LoginActivity destroyed");
    }

    @Override
    protected void initializeDependencies() {
        // The login component depends on the application component, so MainApplication must have
        // built it before any activity is created.
        loginComponent =
                DaggerLoginComponent
                        .builder()
                        .activityModule(new ActivityModule(this))
                        .applicationComponent(MainApplication.getInstance().getApplicationComponent())
                        .build();

        // Fills the @Inject fields of this activity from the component just built.
        loginComponent.inject(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sign-in results are handled by the active fragment
        if (requestCode == GooglePlayGamesHelper.REQUEST_CODE_GAMES_SIGN_IN ||
                requestCode == GoogleLoginHelper.REQUEST_CODE_GOOGLE_SIGN_IN) {

            // Requires an active fragment; any other request code goes to the default handling
            // instead.
            getActiveFragment().onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.container;
    }

    /**
     * Lets code holding this activity reach the same LoginComponent instead of building another.
     */
    public LoginComponent getLoginComponent() {
        return loginComponent;
    }
}

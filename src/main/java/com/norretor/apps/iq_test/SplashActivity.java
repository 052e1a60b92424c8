/*
 * Launch screen that shows a layout and then goes to MainActivity or LoginActivity. It waits for
 * three things together: the login status, the feature manager reporting ready, and a fixed delay.
 * The managers come from the application component, the wait is started in onStart, and it is
 * cancelled in onStop.
 */
package com.norretor.apps.iq_test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.norretor.apps.iq_test.data.managers.FeatureManager;
import com.norretor.apps.iq_test.data.managers.SessionManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends Activity {

    /**
     * Lower bound on how long the splash stays up; the real wait is the longest of this delay, the
     * login status and readiness.
     */
    private static final long SPLASH_DURATION_SECONDS = 3L;

    private SessionManager sessionManager;
    private FeatureManager featureManager;

    private Subscription readyStreamSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ApplicationComponent applicationComponent = MainApplication.getInstance().getApplicationComponent();
        sessionManager = applicationComponent.sessionManager();
        featureManager = applicationComponent.featureManager();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // zip pairs the first value of each stream, and because the timer emits only once, this
        // emits at most once. For example, if the login status arrives at 1 s and readiness at 4
        // s, navigation happens at 4 s.
        readyStreamSubscription =
                Observable
                        .zip(
                                sessionManager.getUserLoggedInStream(),
                                featureManager
                                        .getFeatureManagerReadyStream()
                                        .filter(ready -> ready),
                                Observable.timer(SPLASH_DURATION_SECONDS, TimeUnit.SECONDS, Schedulers.io()),
                                (userLoggedIn, featureManagerReady, time) -> userLoggedIn
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                isLoggedIn -> onLoginStatusFetched(isLoggedIn)
                        );
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancelling here stops navigation from a hidden screen; the next onStart subscribes
        // again, which restarts the full delay.
        readyStreamSubscription.unsubscribe();
    }

    final void onLoginStatusFetched(boolean isLoggedIn) {
        if (isLoggedIn) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }

        // Finishing keeps the splash off the back stack whichever screen was opened.
        finish();
    }
}

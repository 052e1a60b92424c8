package com.norretor.apps.iq_test;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1, and the app's launch run (README): the launcher starts SplashActivity, which waits out the
 * splash and the feature gates, then opens the screen for the login state and leaves the back stack.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void newInstallReachesTheLoginScreen() {
        TestSupport.signedOut();
        Activity screen = launch(LoginActivity.class);

        List<String> texts = TestSupport.visibleTexts(screen);
        System.out.println("Launch run reached " + screen.getClass().getSimpleName() + ": " + texts);
        assertTrue(texts.contains("Sign in with Google"));
    }

    @Test
    public void signedInUserReachesTheHomeScreen() {
        TestSupport.signedIn("ada", 2, 100, 110, false);
        launch(MainActivity.class);
    }

    /** Launches the splash as the launcher does and starts the screen it opens. */
    private Activity launch(Class<? extends Activity> expected) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(MainApplication.getInstance(), SplashActivity.class);
        long shown = System.currentTimeMillis();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();

        TestSupport.idleUntil(() -> splash.get().isFinishing(), 10000);
        assertTrue("splash shown at least 3 s", System.currentTimeMillis() - shown >= 3000);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(expected, next).setup().get();
        TestSupport.idleUntil(() -> true, 0);
        return screen;
    }
}

/*
 * Checks the update dialog that activities show when they open, driven by feature gates the
 * backend serves, while the app reports version 1. Each test sets the gates through
 * TestSupport.featureGates, which waits until the app's FeatureManager is ready, and only then
 * builds an activity, so the dialog is decided from the fetched gates. The dialog is taken from
 * ShadowDialog.getLatestDialog, and its title, cancelability and buttons are checked. The Update
 * button's effect is read as the next activity its host started.
 */
package com.norretor.apps.iq_test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norretor.apps.iq_test.data.managers.FeatureManager;
import com.norretor.apps.iq_test.data.managers.FeatureManager_Factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the update prompt of BaseActivity.onCreate, from the backend's feature gates (the app is version 1). */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    @Test
    public void newerVersionOffersAnOptionalUpdate() {
        TestSupport.signedOut();
        // Latest version 2 is above the app's 1 and the minimum of 1 is not, so an update is
        // offered but not required.
        TestSupport.featureGates(TestSupport.gates(2, 1, 3));

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Update available", text(dialog, R.id.title));
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.button_positive).performClick();
        assertEquals("market://details?id=com.norretor.apps.iq_test",
                shadowOf(login).getNextStartedActivity().getDataString());
        // The optional dialog closes once Update is pressed.
        assertFalse(dialog.isShowing());

        // A second login screen gets the dialog again, this time to decline it.
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_negative).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(again.isFinishing());
        // Declining starts nothing and keeps the screen open.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void versionBelowTheMinimumMustUpdate() {
        TestSupport.signedIn("ada", 0, 0, 0, false);
        // The minimum of 2 is above the app's version 1, so the update is required.
        TestSupport.featureGates(TestSupport.gates(3, 2, 3));

        // Builds MainActivity with a signed-in user to show that the prompt is not limited to the
        // login screen.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Update required", text(dialog, R.id.title));
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.button_positive).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.norretor.apps.iq_test", store.getDataString());
        // A required update keeps its dialog up even after the store has been opened.
        assertTrue("stays up after Update", dialog.isShowing());
        dialog.findViewById(R.id.button_negative).performClick();
        // Declining a required update finishes the activity.
        assertTrue(main.isFinishing());
    }

    /** FeatureManager's rule: a failed fetch or an up-to-date app → no update, and the app goes on. */
    @Test
    public void noUpdateWhenTheFetchFailsOrTheAppIsCurrent() {
        TestSupport.signedOut();
        // Gates the backend can't serve: it answers 500.
        TestSupport.featureGates(new JsonObject());
        Robolectric.buildActivity(LoginActivity.class).setup();
        // A failed fetch shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        // Latest and minimum both equal the app's version 1.
        TestSupport.backend().setFeatureGates(TestSupport.gates(1, 1, 3));
        // A new FeatureManager, apart from the app's one that already settled on the failed fetch,
        // so it fetches the gates just set.
        FeatureManager current = FeatureManager_Factory.create(MainApplication::getInstance).get();
        AtomicBoolean ready = new AtomicBoolean();
        current.getFeatureManagerReadyStream().subscribe(ready::set);
        TestSupport.idleUntil(ready::get, 10000);
        assertFalse(current.isUpdateAvailable());
        assertFalse(current.shouldForceUpdate());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}

/*
 * Exercises the Remove ads button on the Home screen against the in-app billing helper. startHome
 * either registers a resolvable billing service with the package manager or leaves it out, then
 * builds MainActivity and runs the main looper once. Whether a purchase is paid depends on the
 * static STORE map inside Inventory, which tests reach by reflection. An empty map means unpaid,
 * and a SKU put in it means paid. The map is static and outlives a test, so emptyTheStore clears
 * it after each one.
 */
package com.norretor.apps.iq_test.billing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.view.View;

import com.norretor.apps.iq_test.MainActivity;
import com.norretor.apps.iq_test.MainApplication;
import com.norretor.apps.iq_test.R;
import com.norretor.apps.iq_test.TestSupport;
import com.norretor.apps.iq_test.data.models.database.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: Remove ads through the store's billing (stand-in: unpaid unless a test puts a purchase there). */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    /**
     * The SKU the button buys, and the key a test puts a paid purchase under in the store.
     */
    private static final String SKU = "iqtest_pro";

    /** The device has the store's billing service unless a test says otherwise. */
    private static MainActivity startHome() {
        return startHome(true);
    }

    private static MainActivity startHome(boolean storeInstalled) {
        TestSupport.backend();
        if (storeInstalled) {
            // Without this entry an intent with the billing service action resolves to nothing,
            // and that is the case startHome(false) leaves in place.
            ResolveInfo billingService = new ResolveInfo();
            billingService.serviceInfo = new ServiceInfo();
            billingService.serviceInfo.packageName = "com.android.vending";
            billingService.serviceInfo.name = "InAppBillingService";
            shadowOf(MainApplication.getInstance().getPackageManager())
                    .addResolveInfoForIntent(new Intent(IabHelper.ACTION_BILLING_SERVICE), billingService);
        }
        // Built after the package manager entry is added, so anything the activity looks up while
        // it is being created already finds it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An always-true condition with a zero timeout idles the main looper exactly once, running
        // work posted during setup().
        TestSupport.idleUntil(() -> true, 0);
        return activity;
    }

    /** The store's map inside the stand-in; only this test puts a paid purchase there. */
    @SuppressWarnings("unchecked")
    private static Map<String, Purchase> store() throws Exception {
        // STORE is private and static, so it is read by reflection with a null instance.
        Field store = Inventory.class.getDeclaredField("STORE");
        store.setAccessible(true);
        return (Map<String, Purchase>) store.get(null);
    }

    @After
    public void emptyTheStore() throws Exception {
        // Keeps a paid purchase put by one test from making a later test's purchase go through.
        store().clear();
    }

    @Test
    public void unpaidPurchaseFails() {
        TestSupport.signedIn("ada", 0, 0, 0, false);
        MainActivity activity = startHome();
        activity.findViewById(R.id.remove_ads).performClick();

        ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IabHelper.ACTION_PURCHASE, purchase.intent.getAction());
        // The purchase screen is requested with request code 1881, and the result below is
        // returned under it.
        assertEquals(1881, purchase.requestCode);
        // RESULT_OK with an empty intent, while the store holds nothing for the SKU, so the
        // purchase fails.
        shadowOf(activity).receiveResult(purchase.intent, Activity.RESULT_OK, new Intent());
        TestSupport.idleUntil(() -> TestSupport.visibleTexts(activity).contains("The purchase did not go through"), 5000);
        // After a failed purchase the paid-version card is still shown, and the user is not
        // premium.
        assertTrue(activity.findViewById(R.id.card_paid_version).isShown());
        assertFalse(MainApplication.getInstance().getApplicationComponent().engagementManager().isPremiumUser());
    }

    @Test
    public void withoutTheStoresBillingServiceRemoveAdsShowsAnError() {
        TestSupport.signedIn("ada", 0, 0, 0, false);
        MainActivity activity = startHome(false);
        activity.findViewById(R.id.remove_ads).performClick();

        TestSupport.idleUntil(() -> TestSupport.visibleTexts(activity).contains("Something went wrong. Please try again."), 5000);
        // Without the billing service no purchase screen is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void paidPurchaseMakesTheUserPro() throws Exception {
        User user = TestSupport.signedIn("ada", 0, 0, 0, false);
        store().put(SKU, new Purchase(SKU, "order-42"));
        MainActivity activity = startHome();
        // No purchase screen is answered here: with the SKU already paid, the thank-you message
        // comes without a receiveResult.
        activity.findViewById(R.id.remove_ads).performClick();

        TestSupport.idleUntil(() -> TestSupport.visibleTexts(activity).contains("Thank you! Ads are removed."), 5000);
        // After success the SKU is no longer held in the inventory.
        assertFalse(Inventory.query().hasPurchase(SKU));
        assertEquals(View.GONE, activity.findViewById(R.id.card_paid_version).getVisibility());
        // bills/<uid> is read as a map, and one of its values must be the order id of the
        // purchase.
        assertTrue(TestSupport.dbValue("bills/" + user.getId(), Map.class).containsValue("order-42"));
        assertEquals(Boolean.TRUE, TestSupport.dbValue("users/" + user.getId() + "/pro", Boolean.class));
        assertTrue(MainApplication.getInstance().getApplicationComponent().engagementManager().isPremiumUser());
    }
}

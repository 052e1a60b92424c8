// Stand-in for the Play Store's in-app billing helper (IabHelper): set-up succeeds where a store's billing service is installed, the store's purchase screen is an intent of its own, and every purchase answers unpaid.
package com.norretor.apps.iq_test.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final String EXTRA_SKU = "com.android.vending.billing.extra.SKU";
    /** The store's billing service, which set-up looks for on the device. */
    public static final String ACTION_BILLING_SERVICE = "com.android.vending.billing.InAppBillingService.BIND";

    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context context;
    private int purchaseRequestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * The key is ignored, so no purchase signature is checked, unlike the real helper, which keeps
     * it for that.
     */
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        if (context.getPackageManager().queryIntentServices(new Intent(ACTION_BILLING_SERVICE), 0).isEmpty()) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        } else {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        }
    }

    /**
     * Answers at once on the calling thread; the real helper runs the query on a background
     * thread.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), Inventory.query());
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) {
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        // The real helper asks the billing service for a buy intent instead of starting an
        // activity by action.
        activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra(EXTRA_SKU, sku), requestCode);
    }

    /** Claims only the pending purchase's request code; the purchase fails whatever the host answers. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        IabResult result = resultCode == Activity.RESULT_CANCELED
                ? new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.")
                : new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Purchase not completed: the store took no payment.");
        listener.onIabPurchaseFinished(result, null);
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        IabResult result = Inventory.consume(purchase)
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume.")
                : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned.");
        listener.onConsumeFinished(purchase, result);
    }

    /**
     * Only drops the pending listener; the real helper also unbinds from the billing service.
     */
    public void dispose() {
        purchaseListener = null;
    }
}

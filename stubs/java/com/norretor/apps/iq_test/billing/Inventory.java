// Stand-in for the Play Store in-app billing helper's Inventory: the purchases the store holds for this account (none: every purchase the app makes answers unpaid).
package com.norretor.apps.iq_test.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    /** The store's side: the purchases this account owns. */
    private static final Map<String, Purchase> STORE = new HashMap<>();

    private final Map<String, Purchase> purchases;

    private Inventory(Map<String, Purchase> purchases) {
        this.purchases = purchases;
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    static synchronized Inventory query() {
        return new Inventory(new HashMap<>(STORE));
    }

    static synchronized boolean consume(Purchase purchase) {
        return STORE.remove(purchase.sku, purchase);
    }
}

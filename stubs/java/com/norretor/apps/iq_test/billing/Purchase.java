// Stand-in for the Play Store in-app billing helper's Purchase: an owned product and its order id.
package com.norretor.apps.iq_test.billing;

public class Purchase {
    final String sku;
    private final String orderId;

    Purchase(String sku, String orderId) {
        this.sku = sku;
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}

// Stand-in for Google Play Billing: a sku offered for sale.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    String getSku() {
        return sku;
    }

    public String getTitle() {
        return sku;
    }
}

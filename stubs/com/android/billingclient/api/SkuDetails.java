// Stand-in for Play Billing 4's SkuDetails (com.android.billingclient:billing, not served): the product a flow buys.
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}

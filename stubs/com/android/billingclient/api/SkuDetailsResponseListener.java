// Stand-in for Play Billing 4's SkuDetailsResponseListener (com.android.billingclient:billing, not served).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}

// Stand-in for Play Billing 4's AcknowledgePurchaseResponseListener (com.android.billingclient:billing, not served).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

// Stand-in for Play Billing 4's PurchasesUpdatedListener (com.android.billingclient:billing, not served).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

/*
 * Once billing setup succeeds, queries owned in-app purchases and hands them to the manager, or
 * saves a false purchase state when none come back; disconnection does nothing.
 */
package app.minenor;

import java.util.List;

public class BillingQueryListener implements com.android.billingclient.api.BillingClientStateListener {
  public final PurchaseManager billing;

  public BillingQueryListener(PurchaseManager manager) {
    this.billing = manager;
  }

  @Override
  public void onBillingServiceDisconnected() {
  }

  @Override
  public void onBillingSetupFinished(com.android.billingclient.api.BillingResult result) {
    if (result.getResponseCode() == 0) {
      List<com.android.billingclient.api.Purchase> purchases = this.billing.billingClient.queryPurchases("inapp").getPurchasesList();
      // Null and empty lists both count as owning nothing.
      if (purchases != null && purchases.size() > 0) {
        this.billing.handlePurchases(purchases);
      } else {
        this.billing.savePurchaseState(false);
      }

    }
  }
}

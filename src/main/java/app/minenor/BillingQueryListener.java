package app.minenor;

import java.util.List;

public class BillingQueryListener implements c.a.a.a.e_2 {
  public final PurchaseManager billing;

  public BillingQueryListener(PurchaseManager manager) {
    this.billing = manager;
  }

  @Override
  public void b() {
  }

  @Override
  public void a(c.a.a.a.g result) {
    // Only a zero result code reads the purchases. Any other code leaves the saved state
    // unchanged.
    if (result.a == 0) {
      List<c.a.a.a.h> purchases = this.billing.billingClient.b("inapp").a;
      // A null or empty list stores the not-purchased state.
      if (purchases != null && purchases.size() > 0) {
        this.billing.handlePurchases(purchases);
      } else {
        this.billing.savePurchaseState(false);
      }

    }
  }
}

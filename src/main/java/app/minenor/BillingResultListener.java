package app.minenor;

import android.widget.Toast;

public class BillingResultListener implements c.a.a.a.e_2 {
  public final PurchaseManager billing;

  public BillingResultListener(PurchaseManager manager) {
    this.billing = manager;
  }

  @Override
  public void b() {
  }

  @Override
  public void a(c.a.a.a.g result) {
    // A zero code starts the purchase flow. Any other code shows a short toast with result.b
    // appended to "Error".
    if (result.a == 0) {
      this.billing.launchPurchaseFlow();
    } else {
      Toast.makeText(this.billing.activity, "Error" + result.b, Toast.LENGTH_SHORT).show();
    }

  }
}

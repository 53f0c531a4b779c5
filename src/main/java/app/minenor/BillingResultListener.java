package app.minenor;

import android.widget.Toast;

public class BillingResultListener implements com.android.billingclient.api.BillingClientStateListener {
  public final PurchaseManager billing;

  public BillingResultListener(PurchaseManager manager) {
    this.billing = manager;
  }

  @Override
  public void onBillingServiceDisconnected() {
  }

  @Override
  public void onBillingSetupFinished(com.android.billingclient.api.BillingResult result) {
    // A zero code starts the purchase flow. Any other code shows a short toast with the debug message
    // appended to "Error".
    if (result.getResponseCode() == 0) {
      this.billing.launchPurchaseFlow();
    } else {
      Toast.makeText(this.billing.activity, "Error" + result.getDebugMessage(), Toast.LENGTH_SHORT).show();
    }

  }
}

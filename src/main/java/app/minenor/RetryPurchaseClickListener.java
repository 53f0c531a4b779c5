/*
 * Handles the purchase dialog's Buy button: it launches the purchase flow when the shared billing
 * client is ready, otherwise swaps in a newly built client and starts its connection, then closes
 * the dialog either way.
 */
package app.minenor;

import android.app.AlertDialog;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

public class RetryPurchaseClickListener implements View.OnClickListener {

    public final PurchaseManager purchaseManager;
    public final AlertDialog dialog;

    public RetryPurchaseClickListener(PurchaseManager purchaseManager, AlertDialog dialog) {
        this.purchaseManager = purchaseManager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (purchaseManager.billingClient.isReady())
        {
            purchaseManager.launchPurchaseFlow();
        }
        else
        {
            // Built like the constructor's client and stored on the manager so later calls use it;
            // this click launches no flow.
            BillingClient billingClient = BillingClient.newBuilder(purchaseManager.activity).enablePendingPurchases().setListener(purchaseManager).build();
            purchaseManager.billingClient = billingClient;
            billingClient.startConnection(new BillingResultListener(purchaseManager));
        }
        if (dialog != null){
            dialog.dismiss();
        }
    }
}

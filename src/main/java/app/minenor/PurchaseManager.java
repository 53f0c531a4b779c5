/*
 * Manages one in-app product with the billing library. The constructor builds the client with
 * itself as purchase listener and starts connecting; launchPurchaseFlow looks up the product and
 * opens the billing flow, and onPurchasesUpdated passes the results to handlePurchases. Purchase
 * status is a string flag in private SharedPreferences, read by isPurchased and written by
 * savePurchaseState, which also broadcasts a refresh intent when set to true. Unacknowledged
 * purchases are acknowledged first and marked in purchaseListener's callback; already acknowledged
 * ones are marked directly and the activity is recreated. showPurchaseDialog wires its buttons to
 * listeners that share the billingClient field.
 */
package app.minenor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class PurchaseManager implements PurchasesUpdatedListener {

    /**
     * Loaded from resources; purchases are matched against it by their first SKU, and it is the
     * only SKU queried when launching the flow.
     */
    public String productId;
    public Activity activity;
    /**
     * Public and non-final because RetryPurchaseClickListener replaces it with a new client when
     * the current one is not ready.
     */
    public BillingClient billingClient;


    public PurchaseManager(Activity activity) {

        this.activity = activity;


        productId =
                this.activity.getApplicationContext().getResources().getString(R.string.product_id);

        // Pending purchases are enabled before build, and registering this object as listener
        // routes every purchase update to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();

        billingClient.startConnection(new BillingQueryListener(PurchaseManager.this));
        // Reads only the stored flag, so it does not wait for the connection just started; a
        // previously saved purchase re-sends the refresh broadcast on every construction.
        if (isPurchased()) {
            Log.e("BC_", "SENT");
            Intent intent = new Intent("thehexstudio.vidplayer.xplayer.hdvideoplayer.refreshAdds");
            this.activity.sendBroadcast(intent);
        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // An OK result with a null list is not treated as success and falls through to the generic
        // error toast.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Item is already owned: process the existing purchases instead.
            Purchase.PurchasesResult queryALreadyPurchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            // The query answers synchronously; a null list is skipped so handlePurchases is never
            // given null.
            List<Purchase> alreadyPurchases = queryALreadyPurchasesResult.getPurchasesList();
            if (alreadyPurchases != null) {
                handlePurchases(alreadyPurchases);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(activity, "Purchase Canceled", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when the stored string equals "Purchased"; a missing key yields the default and
     * reads as not purchased.
     */
    public final boolean isPurchased() {
        SharedPreferences prefs = activity.getSharedPreferences("check_Purchased", Context.MODE_PRIVATE);
        String Val = prefs.getString("Value", "");
        return "Purchased".equals(Val);
    }

    public void handlePurchases(List<Purchase> purchases) {
        // Only the first SKU of each purchase is compared with productId; purchases for other
        // products match none of the three branches and are left alone.
        for (Purchase purchase : purchases) {
            //if item is purchased
            if (productId.equals(purchase.getSkus().get(0)) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Acknowledgement is asynchronous, so this pass neither saves the flag nor
                // recreates; purchaseListener saves it when the response arrives.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, purchaseListener);
                } else {
                    // Grant entitlement to the user.
                    if (!isPurchased()) {

                        // The isPurchased check keeps an already granted purchase from repeating
                        // the save, toast and recreate on later updates.
                        savePurchaseState(true);
                        Toast.makeText(activity, "Item Purchased", Toast.LENGTH_SHORT).show();
                        // Recreating the activity happens only on this already-acknowledged path;
                        // the acknowledgement callback saves the flag without recreating.
                        activity.recreate();
                    }
                }
            }
            //if purchase is pending
            else if (productId.equals(purchase.getSkus().get(0)) && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                Toast.makeText(activity, "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
            }
            //if purchase state is unknown
            else if (productId.equals(purchase.getSkus().get(0)) && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                // An unspecified state clears the flag, so isPurchased turns false even if an
                // earlier purchase had set it; a pending purchase leaves the flag as it was.
                savePurchaseState(false);
                Toast.makeText(activity, "Purchase Status Unknown", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Two asynchronous steps: the SKU details query must succeed before launchBillingFlow runs,
     * and the purchase outcome arrives later in onPurchasesUpdated.
     */
    public final void launchPurchaseFlow() {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    // An OK response with no details for productId stops here without launching
                    // the flow.
                    if (list == null || list.size() <= 0) {
                        Toast.makeText(activity, "Purchase Item not Found", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only one SKU was requested, so the first entry is the product to buy.
                    SkuDetails skuDetails = list.get(0);

                    BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();
                    billingClient.launchBillingFlow(activity, purchaseParams);
                } else {
                    Toast.makeText(activity, " Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
     * The drawer's purchase item: Buy launches the flow, Cancel closes the dialog
     */
    public void showPurchaseDialog() {
        // Both buttons start with null listeners and are rewired after show(), since getButton
        // returns them only once the dialog exists; the replacement listeners bypass the automatic
        // dismiss, so each one closes the dialog itself.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.purchase_title)
                .setMessage(R.string.purchase_message).setPositiveButton(R.string.purchase_buy, null)
                .setNegativeButton(R.string.purchase_cancel, null).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RetryPurchaseClickListener(this, dialog));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DismissClickListener(this, dialog));
    }

    /**
     * Commits synchronously, storing "Purchased" for true and an empty string for false; only true
     * sends the refresh broadcast, and it is sent before the write.
     */
    public final void savePurchaseState(boolean Purchased) {
        if (Purchased) {
            Log.e("BC_", "SENT");
            Intent intent = new Intent("thehexstudio.vidplayer.xplayer.hdvideoplayer.refreshAdds");
            activity.sendBroadcast(intent);
        }

        SharedPreferences pref;
        pref = activity.getSharedPreferences("check_Purchased", Context.MODE_PRIVATE);
        pref.edit().putString("Value", Purchased ? "Purchased" : "").commit();
    }

    /*
     * On purchase acknowledged
     */
    public AcknowledgePurchaseResponseListener purchaseListener = new AcknowledgePurchaseResponseListener() {
        // Non-OK results are ignored and the flag stays unset; the purchase is acknowledged again
        // only if it reaches handlePurchases again.
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            //Grant entitlement to the user
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                savePurchaseState(true);
                Toast.makeText(activity, "Item Purchased", Toast.LENGTH_SHORT).show();
            }
        }
    };

}

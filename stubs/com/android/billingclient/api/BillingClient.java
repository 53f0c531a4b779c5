// Stand-in for Play Billing 4's BillingClient (com.android.billingclient:billing, not served): the device's
// store for this app, kept in the app's private "billing_store" preferences. It answers unpaid: no purchases,
// and a purchase flow ends USER_CANCELED unless a test has called approvePurchases(context).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private final SharedPreferences store;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.store = store(context);
        this.listener = listener;
    }

    /** The test's own call: from now on this app's purchase flows end approved. */
    public static void approvePurchases(Context context) {
        store(context).edit().putBoolean("approve", true).commit();
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences("billing_store", Context.MODE_PRIVATE);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always succeeds one main-looper turn later and never calls onBillingServiceDisconnected; the
     * real client can report other codes or a disconnect.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    /** The owned purchases: keys "sku:SKU" hold the token, "ack:TOKEN" whether it was acknowledged. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        for (String key : store.getAll().keySet()) {
            if (key.startsWith("sku:")) {
                String token = store.getString(key, "");
                owned.add(new Purchase(key.substring(4), token, store.getBoolean("ack:" + token, false)));
            }
        }
        return new Purchase.PurchasesResult(owned);
    }

    /**
     * Answers with details for every requested SKU; the real client returns only products defined
     * in the store.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    /** Opens the purchase sheet; the user's answer reaches the PurchasesUpdatedListener afterwards. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.sku;
        main.post(() -> {
            if (!store.getBoolean("approve", false)) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            } else if (store.contains("sku:" + sku)) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned"), null);
            } else {
                String token = UUID.randomUUID().toString();
                store.edit().putString("sku:" + sku, token).commit();
                List<Purchase> bought = new ArrayList<>();
                bought.add(new Purchase(sku, token, false));
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), bought);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        store.edit().putBoolean("ack:" + params.purchaseToken, true).commit();
        main.post(() -> ackListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, "")));
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds without checks; Play Billing 4 throws when pending purchases were not enabled or
         * no listener was set.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}

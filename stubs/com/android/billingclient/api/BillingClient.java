// Stand-in for Google Play Billing: connects at once, answers unpaid (user cancelled) unless a test pays.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BillingClient {
    private static final String TAG = "BillingClient";

    /** Test hook: the next billing flow is paid (cleared once used). */
    public static boolean payNext;
    /** Test hook: the purchases Play holds as owned (not yet consumed); launching an owned sku answers ITEM_ALREADY_OWNED. */
    public static final List<Purchase> owned = new ArrayList<>();

    private final String packageName;
    private final PurchasesUpdatedListener listener;

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * This has no effect here; Play Billing's build throws unless it was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This builds even when setListener was never called, whereas Play Billing's build throws
         * for a missing listener.
         */
        public BillingClient build() {
            return new BillingClient(context.getPackageName(), listener);
        }
    }

    private BillingClient(String packageName, PurchasesUpdatedListener listener) {
        this.packageName = packageName;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        Log.i(TAG, "startConnection");
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        Log.i(TAG, "querySkuDetails " + params.skus + " " + params.type);
        List<SkuDetails> details = new ArrayList<>();
        // A detail is made for every sku asked for, and the answer comes before returning; Play
        // Billing answers later and only for skus it knows.
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        Log.i(TAG, "launchBillingFlow sku=" + sku + " account=" + params.accountId + " profile=" + params.profileId + " pay=" + payNext);
        BillingResult result;
        List<Purchase> purchases = null;
        boolean alreadyOwned = false;
        for (Purchase purchase : owned) {
            alreadyOwned |= purchase.getSku().equals(sku);
        }
        if (alreadyOwned) {
            result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned");
        } else if (payNext) {
            payNext = false;
            Purchase purchase = new Purchase(sku, packageName, params.accountId, params.profileId);
            owned.add(purchase);
            purchases = Collections.singletonList(purchase);
            result = new BillingResult(BillingResponseCode.OK, "Purchased " + sku);
        } else {
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled");
        }
        // The outcome reaches the listener before this returns, with no purchase screen; Play
        // Billing shows its purchase UI and reports later.
        listener.onPurchasesUpdated(result, purchases);
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Log.i(TAG, "consume " + params.purchaseToken);
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(params.purchaseToken)) {
                it.remove();
                code = BillingResponseCode.OK;
            }
        }
        responseListener.onConsumeResponse(new BillingResult(code, ""), params.purchaseToken);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        Log.i(TAG, "queryPurchases " + skuType + ": " + owned.size() + " owned");
        return new Purchase.PurchasesResult(new ArrayList<>(owned));
    }
}

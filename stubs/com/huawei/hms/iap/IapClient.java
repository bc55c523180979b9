// Stand-in for HMS IAP: environment ready, the purchase page opened for result, unpaid unless a test sets purchases.
package com.huawei.hms.iap;

import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IapClient {
    private static final String TAG = "HMS";
    /** Action of the purchase page intent; its extras are "productId", "priceType" and "developerPayload". */
    public static final String ACTION_PURCHASE = "com.huawei.hms.iap.action.PURCHASE";
    /** Result intent extra read by parsePurchaseResultInfoFromIntent: int return code (missing = 60000, user cancelled). */
    public static final String EXTRA_RETURN_CODE = "returnCode";
    /** Result intent extra read by parsePurchaseResultInfoFromIntent: the InAppPurchaseData JSON. */
    public static final String EXTRA_PURCHASE_DATA = "inAppPurchaseData";
    /** Test hook: isEnvReady fails with this exception (e.g. new IapApiException(new Status(60050))); null = ready. */
    public static Exception envReadyFailure;
    /** Test hook: InAppPurchaseData JSON of purchases owned and not yet consumed (default none). */
    public static final List<String> ownedPurchases = new ArrayList<>();

    public static final class PriceType {
        public static final int IN_APP_CONSUMABLE = 0;
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        Log.i(TAG, "isEnvReady failure=" + envReadyFailure);
        return envReadyFailure == null ? Task.forResult(new IsEnvReadyResult()) : Task.<IsEnvReadyResult>forException(envReadyFailure);
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Log.i(TAG, "createPurchaseIntent " + req.getProductId() + " payload=" + req.getDeveloperPayload());
        Intent page = new Intent(ACTION_PURCHASE)
                .putExtra("productId", req.getProductId())
                .putExtra("priceType", req.getPriceType())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return Task.forResult(new PurchaseIntentResult(new Status(0, page)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        PurchaseResultInfo info = new PurchaseResultInfo(data.getIntExtra(EXTRA_RETURN_CODE, 60000), data.getStringExtra(EXTRA_PURCHASE_DATA));
        Log.i(TAG, "parsePurchaseResult " + info.getReturnCode() + " " + info.getInAppPurchaseData());
        return info;
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        Log.i(TAG, "consumeOwnedPurchase " + req.getPurchaseToken());
        for (Iterator<String> it = ownedPurchases.iterator(); it.hasNext(); ) {
            try {
                if (new InAppPurchaseData(it.next()).getPurchaseToken().equals(req.getPurchaseToken())) {
                    it.remove();
                }
            } catch (JSONException ignored) {
            }
        }
        return Task.forResult(new ConsumeOwnedPurchaseResult());
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        Log.i(TAG, "obtainOwnedPurchases priceType=" + req.getPriceType() + ": " + ownedPurchases.size() + " owned");
        return Task.forResult(new OwnedPurchasesResult(new ArrayList<>(ownedPurchases)));
    }
}

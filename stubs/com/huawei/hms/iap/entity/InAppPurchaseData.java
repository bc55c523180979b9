// Stand-in for HMS IAP: the purchase JSON ("purchaseToken", "accountFlag", "productId", "price") read into fields.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This stub reads only four of the SDK's purchase fields, and a missing key gives an empty string
 * or 0.
 */
public class InAppPurchaseData {
    private final String purchaseToken;
    private final int accountFlag;
    private final String productId;
    private final long price;

    public InAppPurchaseData(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        purchaseToken = data.optString("purchaseToken");
        accountFlag = data.optInt("accountFlag");
        productId = data.optString("productId");
        price = data.optLong("price");
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getAccountFlag() {
        return accountFlag;
    }

    public String getProductId() {
        return productId;
    }

    public long getPrice() {
        return price;
    }
}

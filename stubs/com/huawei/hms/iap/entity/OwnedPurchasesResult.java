// Stand-in for HMS IAP: owned purchases as JSON, each with its (unsigned) signature at the same index.
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

public class OwnedPurchasesResult {
    private final List<String> inAppPurchaseDataList;
    private final List<String> inAppSignature = new ArrayList<>();

    public OwnedPurchasesResult(List<String> inAppPurchaseDataList) {
        this.inAppPurchaseDataList = inAppPurchaseDataList;
        for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
            inAppSignature.add("unsigned");
        }
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }
}

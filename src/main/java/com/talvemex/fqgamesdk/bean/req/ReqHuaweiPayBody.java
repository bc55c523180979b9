/*
 * Request body of a purchase token, a product id, accountFlag and a uid, all fixed at
 * construction.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqHuaweiPayBody {

    private String purchaseToken;
    private String productId;
    private String accountFlag;
    private String uid;

    public ReqHuaweiPayBody(String purchaseToken, String productId, String accountFlag, String uid) {
        this.purchaseToken = purchaseToken;
        this.productId = productId;
        this.accountFlag = accountFlag;
        this.uid = uid;
    }
}

/*
 * Setter-only body of five strings: uid, orderId, productId, packageName and token, each null
 * until set.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqGoogleConsumeBody {

    private String uid;
    private String orderId;
    private String productId;
    private String packageName;
    private String token;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Prints only uid, orderId and productId; packageName and token are left out of the text.
        return "ReqGoogleConsumeBody{uid=" + uid + ", orderId=" + orderId + ", productId=" + productId + "}";
    }
}

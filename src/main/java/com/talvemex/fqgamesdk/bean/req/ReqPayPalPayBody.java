/*
 * Request body for paying a PayPal order: nonce, order id and user id, set by setters and read
 * only by reflection.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqPayPalPayBody {

    private String nonce;
    private String orderId;
    private String uid;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

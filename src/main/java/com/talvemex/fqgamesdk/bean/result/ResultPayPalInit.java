/*
 * PayPal init response: a Braintree client token and the order id to pay against.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultPayPalInit {

    private String braintreeToken;
    private String orderId;

    public String getBraintreeToken() {
        return braintreeToken;
    }

    public String getOrderId() {
        return orderId;
    }
}

// Stand-in for the Braintree SDK: a PayPal one-time payment is cancelled unless a test has set a nonce.
package com.braintreepayments.api;

import android.util.Log;

import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class PayPal {
    /** Braintree's request code for the PayPal flow, given to the cancel listener. */
    public static final int REQUEST_CODE = 13591;
    /** Test hook: the nonce the next payment approves with (cleared once used); null = the buyer cancels. */
    public static String testNonce;

    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        Log.i("Braintree", "requestOneTimePayment " + request.getAmount() + " " + request.getCurrencyCode()
                + " " + request.getIntent() + " nonce=" + testNonce);
        String nonce = testNonce;
        testNonce = null;
        if (nonce == null) {
            fragment.cancelListener.onCancel(REQUEST_CODE);
        } else {
            fragment.nonceListener.onPaymentMethodNonceCreated(new PaymentMethodNonce(nonce,
                    "PayPal " + request.getAmount() + " " + request.getCurrencyCode()));
        }
    }
}

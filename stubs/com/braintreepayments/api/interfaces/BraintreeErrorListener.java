// Stand-in for the Braintree SDK: a payment error.
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener {
    void onError(Exception error);
}

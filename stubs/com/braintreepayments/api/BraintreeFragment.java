// Stand-in for the Braintree SDK: holds the client token and the listeners a payment answers to.
package com.braintreepayments.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;

public class BraintreeFragment {
    PaymentMethodNonceCreatedListener nonceListener;
    BraintreeCancelListener cancelListener;

    private BraintreeFragment() {
    }

    public static BraintreeFragment newInstance(Activity activity, String authorization) throws InvalidArgumentException {
        Log.i("Braintree", "newInstance token=" + authorization);
        if (TextUtils.isEmpty(authorization)) {
            throw new InvalidArgumentException("Tokenization Key or client token was invalid.");
        }
        return new BraintreeFragment();
    }

    public void addListener(PaymentMethodNonceCreatedListener listener) {
        nonceListener = listener;
    }

    public void addListener(BraintreeCancelListener listener) {
        cancelListener = listener;
    }

    /** This stand-in has no error case, so the error listener is never called. */
    public void addListener(BraintreeErrorListener listener) {
    }
}

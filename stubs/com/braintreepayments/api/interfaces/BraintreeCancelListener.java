// Stand-in for the Braintree SDK: the buyer cancelled.
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener {
    void onCancel(int requestCode);
}

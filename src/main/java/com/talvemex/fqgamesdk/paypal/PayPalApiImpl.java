/*
 * Sends the two PayPal server calls: RequestFactory builds each request body from the given
 * values, RetrofitUtils sends it, and the caller's Observer receives the response.
 */
package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class PayPalApiImpl implements PayPalApi {

    @Override
    public void createOrder(PaymentInfo paymentInfo, Observer<ResultContent<ResultPayPalInit>> observer) {
        RetrofitUtils.getInstance().payPalOrder(RequestFactory.getInstance().buildPayPalOrderRequest(paymentInfo), observer);
    }

    @Override
    public void pay(String nonce, String orderId, String userId, Observer<ResultContent<JSONObject>> observer) {
        RetrofitUtils.getInstance().payPalPay(RequestFactory.getInstance().buildPayPalPayRequest(nonce, orderId, userId), observer);
    }
}

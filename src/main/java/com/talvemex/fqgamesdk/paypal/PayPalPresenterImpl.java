/*
 * Connects PayPalView to PayPalApi for the two server steps of a payment: creating the order and
 * then submitting the Braintree nonce. The constructor registers itself with the view, so the view
 * holds its presenter before it makes any call. Both responses count as successful only when the
 * head code is "00000"; any other code passes the head message to onPayFailed, and a transport
 * error passes "other pay failed".
 */
package com.talvemex.fqgamesdk.paypal;

import android.util.Log;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class PayPalPresenterImpl implements PayPalPresenter {

    private PayPalView view;
    private PayPalApi api;

    public PayPalPresenterImpl(PayPalView view, PayPalApi api) {
        this.view = view;
        this.api = api;
        // Because registration happens here, PayPalActivity can build the presenter without
        // keeping the constructor's result.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void requestPayPalInit(PaymentInfo paymentInfo) {
        api.createOrder(paymentInfo, new Observer<ResultContent<ResultPayPalInit>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResultContent<ResultPayPalInit> resultPayPalInitResultContent) {
                Log.i("PayPalPresenter", "payPalInit onNext: " + resultPayPalInitResultContent.getHead().getResponseCode());
                // equals is called on the literal, so a null response code takes the failure
                // branch instead of throwing.
                if ("00000".equals(resultPayPalInitResultContent.getHead().getResponseCode())) {
                    // The response body is handed to the view as it is, and it supplies both the
                    // Braintree token and the order id.
                    view.startBraintreePayment(resultPayPalInitResultContent.getBody());
                } else {
                    view.onPayFailed(resultPayPalInitResultContent.getHead().getResponseMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.onPayFailed("other pay failed");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void submitPayment(String nonce, String orderId) {
        // The user id is read from the view when the payment is submitted, and it is an empty
        // string if the view has no PaymentInfo.
        api.pay(nonce, orderId, view.getPayUserId(), new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                // The whole response is serialized with Gson only for this log line.
                Log.i("PayPalPresenter", "payPalPay onNext: " + new Gson().toJson(jsonObjectResultContent));
                if ("00000".equals(jsonObjectResultContent.getHead().getResponseCode())) {
                    view.onPaySucceeded();
                } else {
                    view.onPayFailed(jsonObjectResultContent.getHead().getResponseMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.onPayFailed("other pay failed");
            }

            @Override
            public void onComplete() {

            }
        });
    }


}

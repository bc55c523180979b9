package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * 管理PayPal相关服务器请求
 */
public interface PayPalApi {

    /**创建PayPal订单*/
    void createOrder(PaymentInfo paymentInfo, Observer<ResultContent<ResultPayPalInit>> observer);

    /**提交PayPal订单*/
    void pay(String nonce, String orderId, String userId, Observer<ResultContent<JSONObject>> observer);
}

package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.base.BasePresenter;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;

/**
 * PayPal交互
 */
public interface PayPalPresenter extends BasePresenter {

    /**PayPal支付初始化，获取TOKEN */
    void requestPayPalInit(PaymentInfo paymentInfo);

    /**PayPal支付提交 */
    void submitPayment(String nonce, String orderId);
}

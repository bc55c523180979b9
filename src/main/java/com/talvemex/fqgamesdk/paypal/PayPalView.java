package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.base.BaseView;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;

/**
 * PayPal交互
 */
public interface PayPalView extends BaseView<PayPalPresenter> {

    /**启动Braintree支付*/
    void startBraintreePayment(ResultPayPalInit resultPayPalInit);

    /**支付失败处理*/
    void onPayFailed(String errorMsg);

    /**支付成功处理*/
    void onPaySucceeded();

    /**获取用户ID*/
    String getPayUserId();
}

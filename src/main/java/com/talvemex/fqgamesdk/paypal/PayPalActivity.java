/*
 * Runs a single PayPal payment through Braintree and reports the result to
 * FqGameHandler.payCallBack. onCreate reads PaymentInfo from the intent and stops early if a
 * required field is empty. Otherwise it builds the presenter and asks the server to create an
 * order, and the presenter answers through startBraintreePayment. The nonce Braintree returns goes
 * back to the presenter through submitPayment. Each outcome the code handles ends in
 * onPaySucceeded or onPayFailed, and either one shows a toast, calls the callback, dismisses the
 * loading dialog and finishes the activity.
 */
package com.talvemex.fqgamesdk.paypal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.utils.ActivityRegistry;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.view.LoadingDialog;

public class PayPalActivity extends BaseActivity implements PayPalView {

    private PayPalPresenter presenter;
    private PaymentInfo paymentInfo;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId("activity_pay_pal", "layout"));

        // The "paymentInfo" key matches the one written by createIntent.
        paymentInfo = getIntent().getParcelableExtra("paymentInfo");
        validatePaymentInfo();
        // On bad input validatePaymentInfo has already called finish, so isFinishing is true and
        // the return skips building the presenter and making the network request.
        if (isFinishing()) {
            return;
        }

        PayPalApi api = new PayPalApiImpl();
        // The presenter's constructor sets the field through setPresenter on this activity.
        new PayPalPresenterImpl(this, api);
        presenter.start();


        loadingDialog = new LoadingDialog(this);
        // The dialog stays up through both server calls and the Braintree flow, and is closed only
        // in onPaySucceeded or onPayFailed.
        loadingDialog.show();
        presenter.requestPayPalInit(paymentInfo);//请求后台初始化PayPal交易数据

        ActivityRegistry.register(this);
    }

    /**
     * 验证paymentInfo必要字段
     */
    private void validatePaymentInfo() {
        // For example, a payment with a bill number and an amount but an empty uid still fails
        // this check.
        if (TextUtils.isEmpty(paymentInfo.getCpBillNo())
                || TextUtils.isEmpty(paymentInfo.getOrderAmount())
                || TextUtils.isEmpty(paymentInfo.getUid())) {

            showToast(ResourceUtils.getString(ResourceUtils.getResourceId("fill_in_completely", "string")));
            // At this point loadingDialog has not been created yet, which is why onPayFailed
            // checks it for null.
            onPayFailed(ResourceUtils.getString(ResourceUtils.getResourceId("fill_in_completely", "string")));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed so it cannot close the activity while a payment is in
            // progress.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPresenter(PayPalPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void startBraintreePayment(final ResultPayPalInit resultPayPalInit) {
        try {
            // The Braintree token comes from the server's init response; if newInstance rejects
            // it, the catch below reports the failure.
            BraintreeFragment braintreeFragment = BraintreeFragment.newInstance(this, resultPayPalInit.getBraintreeToken());
            braintreeFragment.addListener(new PaymentMethodNonceCreatedListener() {
                @Override
                public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                    Log.i("PayPalActivity", "onPaymentMethodNonceCreated: " + paymentMethodNonce.getDescription());
                    // The order id from the same init response is sent with the nonce, so the
                    // server can match the payment to its order.
                    presenter.submitPayment(paymentMethodNonce.getNonce(), resultPayPalInit.getOrderId());
                }
            });
            braintreeFragment.addListener(new BraintreeCancelListener() {
                @Override
                public void onCancel(int requestCode) {
                    Log.i("PayPalActivity", "onCancel: " + requestCode);
                    // A cancellation is reported to the caller as a failure with a fixed message.
                    onPayFailed("user cancel pay");
                }
            });
            braintreeFragment.addListener(new BraintreeErrorListener() {
                @Override
                public void onError(Exception error) {
                    error.printStackTrace();
                    Log.i("PayPalActivity", "onError: " + error);
                    onPayFailed("other pay failed");
                }
            });
            // The amount string from PaymentInfo is passed as given, and the currency is always
            // USD.
            PayPalRequest request = new PayPalRequest(paymentInfo.getOrderAmount())
                    .currencyCode("USD")
                    .intent("sale");
            // This starts the PayPal flow, and its outcome arrives through the three listeners
            // added above.
            PayPal.requestOneTimePayment(braintreeFragment, request);

        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            onPayFailed("other pay failed");
        }
    }

    @Override
    public void onPaySucceeded() {
        String payMsg = ResourceUtils.getString(ResourceUtils.getResourceId("pay_success", "string"));
        showToast(payMsg);
        ICallBack<String> handlePayCallback = FqGameHandler.payCallBack;
        if (handlePayCallback != null) {
            handlePayCallback.onSuccess(payMsg);
        }
        // The dialog is not null-checked here because this method is reached only through the
        // presenter, which exists only after onCreate has created the dialog.
        loadingDialog.dismiss();
        finish();
    }

    @Override
    public void onPayFailed(String errorMsg) {
        showToast(errorMsg);
        ICallBack<String> handlePayCallback = FqGameHandler.payCallBack;
        if (handlePayCallback != null) {
            handlePayCallback.onFail(errorMsg);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        finish();
    }

    @Override
    public String getPayUserId() {
        // An empty string is returned when no PaymentInfo was read.
        String userId = "";
        if (paymentInfo != null) {
            userId = paymentInfo.getUid();
        }
        return userId;
    }

    public static Intent createIntent(Activity activity, PaymentInfo paymentInfo) {
        // The extra key must stay the same as the one onCreate reads.
        Intent intent = new Intent(activity, PayPalActivity.class);
        intent.putExtra("paymentInfo", paymentInfo);
        return intent;
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

}

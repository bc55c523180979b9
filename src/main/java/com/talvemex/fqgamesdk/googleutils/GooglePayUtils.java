/*
 * Runs one Google Play in-app purchase end to end and reports the outcome to
 * FqGameHandler.payCallBack. pay validates the PaymentInfo, shows a loading dialog and connects a
 * BillingClient. Once the connection attempt finishes, the server creates an order, the product is
 * looked up and the billing flow is launched with the user id and server order id attached.
 * Completed purchases come back through onPurchasesUpdated and are consumed, recorded locally and
 * in a Facebook purchase event, and then confirmed with the server. Every failure path goes
 * through payFail, which reports the error and dismisses the dialog. The singleton, the static
 * paymentInfo and the dialog are shared by all these callbacks, so pay must run before any of
 * them.
 */
package com.talvemex.fqgamesdk.googleutils;

import game.sdk.common.config.GameConfig;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.appevents.AppEventsLogger;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGooglePayCreatBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.utils.AccountUtils;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.LogUtil;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.view.LoadingDialog;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class GooglePayUtils implements PurchasesUpdatedListener, ConsumeResponseListener {
    private static final String TAG = "FQSDK_LOG";
    /**
     * Lazily created singleton without synchronization, so getInstance is expected on a single
     * thread.
     */
    private static GooglePayUtils instance;
    private BillingClient billingClient;
    /**
     * Static, so it holds only the most recent order given to pay, and later callbacks read it
     * from here.
     */
    private static PaymentInfo paymentInfo;
    private static boolean isSetupSucess = false;
    private static boolean isPaymentInfoComplete = true;
    public static int ACTIVITY_RESULT_PAUCHASE = 10001;
    private Activity activity;
    private LoadingDialog loadingDialog;

    public static GooglePayUtils getInstance() {
        if (instance == null) {
            instance = new GooglePayUtils();
        }
        return instance;
    }

    private void googlePay(final JsonObject product,final String ordId) {
        // String.valueOf on a JSON string element keeps its quotes: "\"coin_100\"" becomes
        // coin_100 once the quotes are stripped.
        final String sku = String.valueOf(product.get("productId")).replace("\"", "");
        Log.e("FQSDK_LOG GP支付", "sku: " + sku);

        List<String> skuList = new ArrayList<>();
        skuList.add(sku);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        LogUtil.logInfo(TAG, "支付回调onSkuDetailsResponse billingResult:" + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage());
                        // Only OK launches a purchase; any other code is reported as a failed pay
                        // request.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                LogUtil.logInfo(TAG, "消费 " + skuDetails.getTitle());
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetails)
                                        .setObfuscatedAccountId(GameConfig.uid)
                                        .setObfuscatedProfileId(ordId)
                                        .build();
                                // The outcome is delivered to onPurchasesUpdated, because this
                                // object was set as the client's listener in initialize.
                                billingClient.launchBillingFlow(activity, billingFlowParams);
                            }
                        } else {
                            payFail(ResourceUtils.getString(ResourceUtils.getResourceId("pay_request_fail","string")));
                        }
                    }
                });
    }

    private void googlePayInit() {
        Log.e(TAG, "googleCreatePay0: "+paymentInfo);
        // Asks the server to create an order for the current paymentInfo; its response supplies
        // the product and order id that googlePay needs.
        RetrofitUtils.getInstance().googleCreatePay(RequestFactory.getInstance().buildGooglePayRequest(paymentInfo), new Observer<ResultContent<ResultGooglePayCreatBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultGooglePayCreatBody> resultContent) {
                Log.e(TAG, "googleCreatePay1: "+resultContent.toString());
                String responseCode = resultContent.getHead().getResponseCode();
                // "00000" is the server's success code; any other code is appended to the failure
                // message.
                if (!"00000".equals(responseCode)) {
                    payFail(ResourceUtils.getString(ResourceUtils.getResourceId("pay_fail","string")) + responseCode);
                    return;
                }
                JsonObject product = resultContent.getBody().getProduct();
                String ordId = resultContent.getBody().getOrderId();
                googlePay(product, ordId);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("FQSDK_LOG GP测试", "throwable: " + e.getMessage());
                payFail(ResourceUtils.getString(ResourceUtils.getResourceId("pay_fail","string")));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private boolean isPaymentInfoComplete() {
        // Bill number, amount and uid must all be non-empty. If one is missing, the user sees a
        // toast, the failure is reported, and pay skips initialize.
        if (TextUtils.isEmpty(paymentInfo.getCpBillNo()) || TextUtils.isEmpty(paymentInfo.getOrderAmount()) || TextUtils.isEmpty(paymentInfo.getUid())){
            ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("fill_in_completely","string")));
            payFail(ResourceUtils.getString(ResourceUtils.getResourceId("fill_in_completely","string")));
            return false;
        }
        return true;
    }

    /**
     * 补单
     */
    private void queryHistory() {
        Log.e(TAG, " Pay 补单消耗 ");
        // Reads the owned in-app purchases the billing library already knows of; each one is
        // consumed so the product can be bought again.
        Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> queryPurchases = queryPurchase.getPurchasesList();
        for (int i = 0; i < queryPurchases.size(); i++) {
            Purchase purchase = queryPurchases.get(i);
            Log.e(TAG, " Pay queryHistory " + "补单:" + purchase.getOrderId());
            consumePurchase(purchase);
        }
    }

    private void sendToServer(Purchase purchase) {
        // Sends the SKU, token, package and both identifiers set at launch, so the server can
        // match the purchase to its order and user.
        RetrofitUtils.getInstance().googleConsume(RequestFactory.getInstance().buildGoogleConsumeRequest(purchase.getSku(), purchase.getPurchaseToken(), purchase.getPackageName(),
                purchase.getAccountIdentifiers().getObfuscatedProfileId(), purchase.getAccountIdentifiers().getObfuscatedAccountId()),
                new Observer<ResultContent<ReqGoogleConsumeBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ReqGoogleConsumeBody> body) {
                if (body.getHead().getResponseCode().equals("00000")){
                    Log.e(TAG, " Pay Success " + body.getBody());
                    ICallBack<String> iCallBack = FqGameHandler.payCallBack;
                    if (iCallBack != null){
                        iCallBack.onSuccess(ResourceUtils.getString(ResourceUtils.getResourceId("pay_success","string")));
                    }
                    // On success the dialog is dismissed here; every other result goes through
                    // payFail, which also dismisses it.
                    loadingDialog.dismiss();
                    return;
                }
                payFail(ResourceUtils.getString(ResourceUtils.getResourceId("pay_fail","string")));
            }

            @Override
            public void onError(Throwable e) {
                payFail(ResourceUtils.getString(ResourceUtils.getResourceId("pay_fail","string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Consuming marks the purchase as used so the same SKU can be bought again. The server is
     * notified only after a successful consume.
     */
    public void consumePurchase(final Purchase purchase) {
        Log.e(TAG, " Pay " + "consumePurchase 开始消费: " + purchase.getOrderId());
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                Log.e(TAG, " Pay " + "consumeAsync: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The amount comes from the current paymentInfo, not from the purchase. "4.99"
                    // becomes 4.99 and is logged in USD.
                    double amount = Double.parseDouble(paymentInfo.getOrderAmount());
                    AccountUtils.recordPurchase(amount);
                    AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                    logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance("USD"));
                    sendToServer(purchase);
                } else {
                    payFail(ResourceUtils.getString(ResourceUtils.getResourceId("pay_fail","string")));
                }
            }
        });
    }

    public void initialize() {
        Log.e(TAG, "initialize: ");
        // Builds a new client on each call with this object as the purchases listener.
        // enablePendingPurchases is required by the billing library before build.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.e(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
                // The order is created once setup finishes; the response code is only logged here,
                // not checked.
                googlePayInit();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is reported as a payment failure.
                payFail(ResourceUtils.getString(ResourceUtils.getResourceId("pay_fail","string")));
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.e(TAG + " GP", "onPurchasesUpdated " + billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : list) {
                consumePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            queryHistory();
        } else {
            payFail(ResourceUtils.getString(ResourceUtils.getResourceId("pay_request_fail","string")));
        }
    }

    /**
     * Entry point for a purchase. It stores the order and activity for the async callbacks, then
     * starts billing only if validation passes.
     */
    public void pay(Activity activity, PaymentInfo paymentInfo) {
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        GooglePayUtils.paymentInfo = paymentInfo;
        this.activity = activity;
        if (isPaymentInfoComplete()){
            initialize();
        }
    }

    /**
     * Shared failure exit: notifies the game callback if one is set and dismisses the dialog. The
     * dialog must already exist, which pay guarantees.
     */
    public void payFail(String msg) {
        ICallBack<String> callBack = FqGameHandler.payCallBack;
        if (callBack != null){
            callBack.onFail(msg);
        }
        loadingDialog.dismiss();
    }

    /**
     * Consume results are handled by the listener inside consumePurchase; this class-level
     * callback does nothing.
     */
    @Override
    public void onConsumeResponse(BillingResult billingResult, String outToken) {
    }

    public void onResume(Activity activity) {
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

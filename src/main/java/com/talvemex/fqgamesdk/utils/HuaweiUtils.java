/*
 * Connects the game SDK to Huawei Mobile Services for account login, the floating game window and
 * consumable in-app purchases, and reports results through the static login and pay callbacks held
 * by FqGameHandler. Login first tries a silent sign-in. If that fails, it shows an authorization
 * screen whose result comes back through onActivityResult under request code 3000, then fetches
 * the game player and registers it with the game server. Payment checks the purchase environment,
 * asks the server for an order, and opens the purchase screen under request code 3001. When
 * onActivityResult reports success, it has the server verify the purchase and then consumes the
 * purchase token. The host must forward its onActivityResult calls here, and every public method
 * does nothing when the HMS classes are absent.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Log;

import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultHuaweiOrderBody;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.google.gson.Gson;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONException;
import org.json.JSONObject;

import game.sdk.common.config.GameConfig;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 华为游戏SDK工具类
 */
public class HuaweiUtils {

    /**
     * Set once by the static initializer. Every public entry point returns at once while it is
     * false, so the private helpers are reached only when both HMS classes loaded.
     */
    private static boolean sIsHuaweiAvailable = false;

    static {
        // Class.forName throws instead of returning null when a class is missing. A missing HMS or
        // JOS class therefore lands in the catch and leaves the flag false; the null comparisons
        // pass only for a loaded class.
        try {
            Class<?> clsHms = Class.forName("com.huawei.hms.api.HuaweiMobileServicesUtil");
            sIsHuaweiAvailable = clsHms != null;
            if (sIsHuaweiAvailable) {
                // The JOS apps client class is checked only after the core HMS class is found, so
                // availability requires both.
                Class<?> clsJos = Class.forName("com.huawei.hms.jos.JosAppsClient");
                sIsHuaweiAvailable = clsJos != null;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The final availability is logged at error level whether or not the classes were found.
        Log.e("sIsHuaweiAvailable", sIsHuaweiAvailable + "");
    }

    /**
     * 上传华为玩家信息
     */
    private static void submitHuaweiLoginInfo(Player player) {
        // Sends the player built by RequestFactory to the game server. On response code "00000",
        // the returned uid, user name and token become the SDK's global session in GameConfig
        // before the login callback fires, so the callback already sees the new session.
        RetrofitUtils.getInstance().huaweiLogin(
                RequestFactory.getInstance().buildHuaweiLoginRequest(player), new Observer<ResultContent<ResultLoginBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultContent<ResultLoginBody> loginBodyResultContent) {
                        Log.i("HuaweiUtils", "submitHuaweiLoginInfo: " + loginBodyResultContent.getHead().getResponseCode());
                        ResultLoginBody body = loginBodyResultContent.getBody();
                        if (loginBodyResultContent.getHead().getResponseCode().equals("00000")) {
                            GameConfig.uid = body.getUid();
                            GameConfig.userName = body.getUserName();
                            GameConfig.token = body.getToken();
                            // LoginInfo is built from the values just stored in GameConfig, so it
                            // carries the server's uid and token rather than fields of the Huawei
                            // Player.
                            LoginInfo loginInfo = new LoginInfo(GameConfig.uid, GameConfig.token);
                            if (FqGameHandler.loginCallBack != null) {
                                FqGameHandler.loginCallBack.onSuccess(loginInfo);
                            }
                            // Registration bookkeeping runs after the success callback, and only
                            // when the server marks the account as newly registered. The event is
                            // tagged with the channel name "Huawei".
                            if (loginBodyResultContent.getBody().isRegister()) {
                                AccountUtils.markRegistered();
                                FqGameHandler.logCompleteRegistration("Huawei");
                            }
                        } else {
                            if (FqGameHandler.loginCallBack != null) {
                                // Any code other than "00000" is appended to the localized
                                // login_fail text after a colon, so a code of 10001 yields
                                // "<login_fail>:10001".
                                String loginFailedStr = ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string")) + ":" + loginBodyResultContent.getHead().getResponseCode();
                                FqGameHandler.loginCallBack.onFail(loginFailedStr);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("HuaweiUtils", "onError: " + e);
                        e.printStackTrace();
                        if (FqGameHandler.loginCallBack != null) {
                            // Errors delivered through onError carry no server response code, so
                            // only the bare login_fail text is reported.
                            String loginFailedStr = ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string"));
                            FqGameHandler.loginCallBack.onFail(loginFailedStr);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 游戏中心登录
     */
    private static void loginGamePlayer(Activity activity) {
        // 1、创建Games.getPlayersClient(activity);中的activity对象取自登录接口调用时的登录Activity。
        // 2、调用getGamePlayer获取当前登录玩家信息。
        Games.getPlayersClient(activity).getGamePlayer(true).addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                // 获取Player对象成功。
                submitHuaweiLoginInfo(player);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // 获取Player对象失败，做游戏登录失败处理。
                if (e instanceof ApiException) {
                    // Only an ApiException has a status code to report, so the failure text
                    // becomes "<login_fail>:rtnCode:<code>".
                    String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                    if (FqGameHandler.loginCallBack != null) {
                        String loginFailedStr = ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string")) + ":" + result;
                        FqGameHandler.loginCallBack.onFail(loginFailedStr);
                    }
                }
            }
        });
    }

    /**
     * Creates a JOS apps client bound to this activity and calls its init. The client is not kept,
     * so each call builds a new one.
     */
    public static void init(Activity activity) {
        if (!sIsHuaweiAvailable) return;

        JosAppsClient client = JosApps.getJosAppsClient(activity);
        client.init();
        Log.i("HuaweiUtils", "init success");
    }

    /**
     * 华为游戏登录
     */
    public static void signIn(Activity activity) {
        // Unlike startSignInForResult, this first tries silent sign-in, and shows the
        // authorization screen only when that fails.
        if (!sIsHuaweiAvailable) return;

        // 1、创建HuaweiIdAuthParams实例时使用的常量，配置请求信息。
        HuaweiIdAuthParams param = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
        // 2、定义HuaweiIdAuthService类型成员变量mService，调用HuaweiIdAuthManager.getService接口，创建HuaweiIdAuthService对象。
        HuaweiIdAuthService mService = HuaweiIdAuthManager.getService(activity, param);
        // 3、调用silentSignIn方法，进行静默登录。
        Task<AuthHuaweiId> task = mService.silentSignIn();
        // 4、通过addOnSuccessListener添加监听成功返回信息，或通过addOnFailureListener添加监听失败返回结果。
        task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId huaweiAccount) {
                // 处理静默登录成功的结果。
                Log.i("HuaweiUtils", "signIn success: ");
                Log.i("HuaweiUtils", "display:" + huaweiAccount.getDisplayName());
                // A successful silent sign-in skips the authorization screen and goes straight to
                // fetching the game player with the same activity.
                loginGamePlayer(activity);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Any ApiException from silent sign-in, whatever its status code, falls back to
                // the interactive authorization screen; the code is only logged.
                if (e instanceof ApiException) {
                    // 弹出登录授权界面
                    ApiException apiException = (ApiException) e;
                    Log.i("HuaweiUtils", "signIn failed:" + apiException.getStatusCode());
                    Log.i("HuaweiUtils", "start getSignInIntent: ");
                    // 处理登录失败后的逻辑。
                    // 1、调用getSignInIntent方法获取登录Intent。
                    // 2、再调用startActivityForResult方法显示登录界面。
                    startSignInForResult(activity);
                }
            }
        });
    }

    /**
     * A new BuoyClient is obtained on each call rather than stored in a field, so hiding and
     * showing only need an activity at hand.
     */
    public static void hideFloatWindow(Activity activity) {
        if (!sIsHuaweiAvailable) return;

        // 获取BuoyClient, 实例化参数Activity必须在onCreate及之后
        BuoyClient buoyClient = Games.getBuoyClient(activity);
        // buoyClient 可复用，直接进行控制浮标显示时，showFloatWindow或者hideFloatWindow即可
        // 隐藏浮标，调用前请确保已获取游戏权限，且游戏已进入游戏页面
        buoyClient.hideFloatWindow();
    }

    /**
     * 显示悬浮窗口
     */
    public static void showFloatWindow(Activity activity) {
        if (!sIsHuaweiAvailable) return;

        // Guarded the same way as hideFloatWindow, and likewise builds a fresh BuoyClient for the
        // single call.
        Games.getBuoyClient(activity).showFloatWindow();
    }

    /**
     * 请求登录授权
     */
    public static void startSignInForResult(Activity activity) {
        if (!sIsHuaweiAvailable) return;

        // Uses the same game auth parameters as signIn, so the interactive screen asks for the
        // same authorization the silent attempt did.
        HuaweiIdAuthParams params = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
        HuaweiIdAuthService mService = HuaweiIdAuthManager.getService(activity, params);
        // Request code 3000 is what onActivityResult matches to send the returned intent into
        // handleSignInResult, so the two constants must stay equal.
        activity.startActivityForResult(mService.getSignInIntent(), 3000);
    }

    /**
     * 获取华为订单信息
     */
    private static void submitHuaweiOrder(Activity activity, PaymentInfo paymentInfo) {
        // Second step of pay, reached only after the environment check succeeds. A "00000" reply
        // moves on to startPurchase; any other code, or an error, ends the flow through
        // notifyPayFailure.
        RetrofitUtils.getInstance().huaweiOrder(
                RequestFactory.getInstance().buildHuaweiOrderRequest(paymentInfo), new Observer<ResultContent<ResultHuaweiOrderBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultContent<ResultHuaweiOrderBody> orderResultContent) {
                        // The whole response is serialized with Gson only for the log line.
                        String json = new Gson().toJson(orderResultContent);
                        Log.i("HuaweiUtils", "getHuaweiOrderInfo: " + json);
                        // The order response body supplies both the server order id and the
                        // product id for the purchase.
                        if (orderResultContent.getHead().getResponseCode().equals("00000")) {
                            ResultHuaweiOrderBody body = orderResultContent.getBody();
                            startPurchase(activity, body.getOrderId(), body.getProduct().getProductId());
                        } else {
                            String resAlertInfo = orderResultContent.getHead().getResponseCode();
                            // The server's response code is appended after a colon, for example
                            // "<pay_fail>:E01" for a code of E01.
                            notifyPayFailure(ResourceUtils.getString(ResourceUtils.getResId("pay_fail", "string")) + ":" + resAlertInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("HuaweiUtils", "onError: " + e);
                        e.printStackTrace();
                        String payFailedStr = ResourceUtils.getString(ResourceUtils.getResId("pay_fail", "string"));
                        notifyPayFailure(payFailedStr);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 开始华为内购
     */
    private static void startPurchase(Activity activity, String orderId, String productId) {
        // 1、创建PurchaseIntentReq对象。
        PurchaseIntentReq req = new PurchaseIntentReq();
        // The product id comes from the server's order reply, not from the caller's PaymentInfo.
        req.setProductId(productId);
        req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);//表示商品类型（0：消耗型 1：非消耗型 2：订阅型）
        req.setDeveloperPayload(orderId);//透传订单号
        // 2、调用createPurchaseIntent获取商品购买intent。
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);

        // 3、调用task对象的addOnSuccessListener、addOnFailureListener方法，获取数据及相关信息
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Status status = result.getStatus();
                String json = new Gson().toJson(result);
                Log.i("HuaweiUtils", "getIapClient onSuccess1: " + json);
                Log.i("HuaweiUtils", "getIapClient onSuccess2: " + status.toString());
                // The purchase screen opens only through the status resolution. Request code 3001
                // ties its result to the payment branch of onActivityResult.
                if (status.hasResolution()) {
                    try {
                        // 4、拉起支付页面。
                        status.startResolutionForResult(activity, 3001);
                    } catch (IntentSender.SendIntentException exception) {
                        exception.printStackTrace();
                        // If the resolution intent cannot be sent, the payment ends here with the
                        // plain pay_fail text.
                        notifyPayFailure(ResourceUtils.getString(ResourceUtils.getResId("pay_fail", "string")));
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int statusCode = apiException.getStatusCode();
                    // The status code is appended directly after the pay_fail text, so a code of
                    // 60003 yields "<pay_fail>60003".
                    notifyPayFailure(ResourceUtils.getString(ResourceUtils.getResId("pay_fail", "string")) + statusCode);
                } else {
                    notifyPayFailure(ResourceUtils.getString(ResourceUtils.getResId("pay_fail", "string")));
                }
            }
        });
    }

    public static void setApplication(Application application) {
        if (!sIsHuaweiAvailable) return;

        // Hands the Application to HMS; like the other public entry points, it is skipped when HMS
        // is absent.
        HuaweiMobileServicesUtil.setApplication(application);
    }

    /**
     * 华为内购
     */
    public static void pay(Activity activity, PaymentInfo paymentInfo) {
        if (!sIsHuaweiAvailable) return;

        // The server order is requested only after the environment check succeeds, so a failed
        // check never creates a server order.
        checkEnvReady(activity, paymentInfo);
    }

    /**
     * 检查华为支付环境
     */
    private static void checkEnvReady(Activity activity, PaymentInfo paymentInfo) {
        // 1、通过IapClient的isEnvReady接口检查环境
        Task<IsEnvReadyResult> task = Iap.getIapClient(activity).isEnvReady();
        // 2、通过addOnSuccessListener、addOnFailureListener接口检查结果。
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                // The account flag from the check is only logged; the order request uses the
                // caller's PaymentInfo unchanged.
                Log.i("HuaweiUtils", "isEnvReady onSuccess: " + result.getAccountFlag());
                // 获取支付参数，发起支付请求
                submitHuaweiOrder(activity, paymentInfo);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only an IapApiException carries a Status. Other exceptions report the fixed
                // "isEnvReady other onFailure" message.
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    Status status = iapApiException.getStatus();
                    // Each handled code reports a fixed English message instead of the localized
                    // pay_fail string; any other code reports its number.
                    if (status.getStatusCode() == 60050) {
                        // 用户未登录
                        Log.e("HuaweiUtils", "isEnvReady onFailure: ORDER_HWID_NOT_LOGIN");
                        notifyPayFailure("isEnvReady onFailure: ORDER_HWID_NOT_LOGIN");
                    } else if (status.getStatusCode() == 60054) {
                        // 账号所在地区不支持
                        Log.e("HuaweiUtils", "isEnvReady onFailure: ORDER_ACCOUNT_AREA_NOT_SUPPORTED");
                        notifyPayFailure("isEnvReady onFailure: ORDER_ACCOUNT_AREA_NOT_SUPPORTED");
                    } else {
                        Log.e("HuaweiUtils", "isEnvReady onFailure: " + status.getStatusCode());
                        // An unlisted code is appended to the message, so 60055 yields "isEnvReady
                        // onFailure: 60055".
                        notifyPayFailure("isEnvReady onFailure: " + status.getStatusCode());
                    }
                } else {
                    Log.e("HuaweiUtils", "isEnvReady other onFailure");
                    notifyPayFailure("isEnvReady other onFailure");
                }
            }
        });
    }

    /**
     * 获取游戏登录授权、华为内购功能的响应信息
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (!sIsHuaweiAvailable) return;

        // 3000 is the request code used by startSignInForResult, and 3001 the one passed to
        // startResolutionForResult in startPurchase. Results with any other code are logged and
        // ignored, so the host can forward all of its results here.
        if (3000 == requestCode) {
            // The sign-in branch ignores resultCode and judges success only from the status inside
            // the returned intent.
            handleSignInResult(activity, data);
        } else if (3001 == requestCode) {
            Log.i("HuaweiUtils", "onActivityResult1: ");
            // A null intent cannot be parsed, so the payment ends as a failure before the IAP
            // client is used.
            if (data == null) {
                Log.e("onActivityResult", "data is null");
                notifyPayFailure("data is null");
                return;
            }
            // 1、调用接口，从intent中解析支付信息。
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
            Log.i("HuaweiUtils", "onActivityResult2: " + purchaseResultInfo.getReturnCode());
            // 2、处理返回码对应的逻辑。
            switch (purchaseResultInfo.getReturnCode()) {
                case 60000:
                    // 用户取消支付
                    notifyPayFailure("user cancel pay");
                    break;
                case -1:
                case 60051:
                    // 先查询已购商品再消耗
                    queryOwnedPurchases(activity);
                    break;
                case 0:
                    submitHuaweiPay(activity, purchaseResultInfo.getInAppPurchaseData());
                    break;
                default:
                    notifyPayFailure("other pay failed");
                    break;
            }
        } else {
            Log.i("HuaweiUtils", "unknown requestCode in onActivityResult: ");
        }
    }

    /**
     * 华为内购完成，确认支付完成
     */
    private static void consumePurchase(Activity activity, String purchaseToken) {
        // 1、创建ConsumeOwnedPurchaseReq对象，该对象中设置商品的purchaseToken。
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        // Consuming the token is the last step of a purchase and the only place the pay success
        // callback fires. Success therefore arrives only after the server accepted the purchase,
        // or after an owned purchase was found by queryOwnedPurchases.
        req.setPurchaseToken(purchaseToken);
        // 2、调用consumeOwnedPurchase接口获取数据。
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
        // 3、通过addOnSuccessListener、addOnFailureListener接口检查结果。
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                Log.i("HuaweiUtils", "productConsume onSuccess: " + new Gson().toJson(result));
                if (FqGameHandler.payCallBack != null) {
                    FqGameHandler.payCallBack.onSuccess(ResourceUtils.getString(ResourceUtils.getResId("pay_success", "string")));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                if (e instanceof IapApiException) {
                    IapApiException iapException = (IapApiException) e;
                    int returnCode = iapException.getStatusCode();
                    // As in startPurchase, the status code follows the pay_fail text with no
                    // separator.
                    notifyPayFailure(ResourceUtils.getString(ResourceUtils.getResId("pay_fail", "string")) + returnCode);
                } else {
                    notifyPayFailure(ResourceUtils.getString(ResourceUtils.getResId("pay_fail", "string")));
                }
            }
        });
    }

    /**
     * 上传华为支付信息
     */
    private static void submitHuaweiPay(Activity activity, String inAppPurchaseData) {
        // These defaults remain if the purchase JSON fails to parse, and the server request below
        // is still sent with them.
        String purchaseToken = "";
        String accountFlag = "";
        String productId = "";
        long price = 0;
        try {
            InAppPurchaseData data = new InAppPurchaseData(inAppPurchaseData);
            purchaseToken = data.getPurchaseToken();
            // The numeric account flag is turned into a string for the pay request.
            accountFlag = String.valueOf(data.getAccountFlag());
            productId = data.getProductId();
            price = data.getPrice();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The anonymous Observer can capture only effectively final locals, and the variables
        // above are reassigned inside the try, so final copies are taken here.
        String finalPurchaseToken = purchaseToken;
        // The price is divided by 100.0 when recorded, so a price of 650 is recorded as 6.5.
        long finalPrice = price;
        RetrofitUtils.getInstance().huaweiPay(
                RequestFactory.getInstance().buildHuaweiPayRequest(purchaseToken, productId, accountFlag), new Observer<ResultContent<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultContent<JSONObject> jsonObjectResultContent) {
                        Log.i("HuaweiUtils", "huaweiPay: " + new Gson().toJson(jsonObjectResultContent));
                        if (jsonObjectResultContent.getHead().getResponseCode().equals("00000")) {
                            // consumePurchase only starts the asynchronous consume. The amount is
                            // recorded right after, without waiting for the consume result.
                            consumePurchase(activity, finalPurchaseToken);
                            // Consumption waits for the server's "00000", so a purchase the server
                            // rejects stays owned and is only consumed later through
                            // queryOwnedPurchases.
                            AccountUtils.recordPurchase(finalPrice / 100.0);
                        } else {
                            String resAlertInfo = jsonObjectResultContent.getHead().getResponseCode();
                            // A rejected verification reports the server code after a colon and
                            // skips both consuming and recording the purchase.
                            notifyPayFailure(ResourceUtils.getString(ResourceUtils.getResId("pay_fail", "string")) + ":" + resAlertInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed verification request also leaves the purchase unconsumed, and
                        // reports the plain pay_fail text.
                        Log.e("HuaweiUtils", "onError1: " + e);
                        e.printStackTrace();
                        String payFailedStr = ResourceUtils.getString(ResourceUtils.getResId("pay_fail", "string"));
                        notifyPayFailure(payFailedStr);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 查询商品
     */
    private static void queryOwnedPurchases(Activity activity) {
        // 1、创建OwnedPurchasesReq对象，该对象中设置商品类型。
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // Only consumable purchases are queried, matching the price type set in startPurchase.
        req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        // 2、调用obtainOwnedPurchases接口获取已购信息。
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(req);
        // 3、通过addOnSuccessListener、addOnFailureListener接口检查结果。
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // 没有已购商品可消耗：支付失败
                if (result == null || result.getInAppPurchaseDataList() == null || result.getInAppPurchaseDataList().isEmpty()) {
                    notifyPayFailure(ResourceUtils.getString(ResourceUtils.getResId("pay_fail", "string")));
                }
                // 4、逐个消耗已购商品
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    // Each owned purchase is consumed on its own. Two leftover purchases lead to
                    // two consumePurchase calls, and each later fires its own pay callback.
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppSignature = result.getInAppSignature().get(i);
                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            consumePurchase(activity, inAppPurchaseDataBean.getPurchaseToken());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A purchase whose JSON cannot be parsed reports failure, but the loop
                            // goes on with the remaining purchases.
                            notifyPayFailure(ResourceUtils.getString(ResourceUtils.getResId("pay_fail", "string")));
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                if (e instanceof IapApiException) {
                    IapApiException iapException = (IapApiException) e;
                    int returnCode = iapException.getStatusCode();
                    // The status code follows the pay_fail text directly, as in consumePurchase.
                    notifyPayFailure(ResourceUtils.getString(ResourceUtils.getResId("pay_fail", "string")) + returnCode);
                } else {
                    notifyPayFailure(ResourceUtils.getString(ResourceUtils.getResId("pay_fail", "string")));
                }
            }
        });
    }

    /**
     * Common path for payment failures. When no pay callback is registered, failures are not
     * reported anywhere.
     */
    private static void notifyPayFailure(String message) {
        if (FqGameHandler.payCallBack != null) {
            FqGameHandler.payCallBack.onFail(message);
        }
    }

    /**
     * 处理登录授权请求后响应信息
     */
    private static void handleSignInResult(Activity activity, Intent intent) {
        // A null intent means no sign-in data came back, reported as a login failure with a fixed
        // English suffix.
        if (intent == null) {
            Log.i("HuaweiUtils", "signIn inetnt is null");
            if (FqGameHandler.loginCallBack != null) {
                String loginFailedStr = ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string")) + ": signIn inetnt is null";
                FqGameHandler.loginCallBack.onFail(loginFailedStr);
            }
            return;
        }

        // The sign-in result arrives as a JSON string under this extra key and is parsed into a
        // HuaweiIdAuthResult below.
        String jsonSignInResult = intent.getStringExtra("HUAWEIID_SIGNIN_RESULT");

        if (TextUtils.isEmpty(jsonSignInResult)) {
            Log.i("HuaweiUtils", "SignIn result is empty");
            if (FqGameHandler.loginCallBack != null) {
                String loginFailedStr = ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string")) + ": SignIn result is empty";
                FqGameHandler.loginCallBack.onFail(loginFailedStr);
            }
            return;
        }
        try {
            HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
            // Status code 0 counts as successful authorization and resumes the same game-player
            // step that silent sign-in uses. Any other code is appended to the failure text.
            if (0 == signInResult.getStatus().getStatusCode()) {
                Log.i("HuaweiUtils", "Sign in success");
                loginGamePlayer(activity);
            } else {
                Log.i("HuaweiUtils", "Sign in failed: " + signInResult.getStatus().getStatusCode());
                if (FqGameHandler.loginCallBack != null) {
                    String loginFailedStr = ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string")) + ": Sign in failed: " + signInResult.getStatus().getStatusCode();
                    FqGameHandler.loginCallBack.onFail(loginFailedStr);
                }
            }
        } catch (JSONException json) {
            // Malformed result JSON is reported as a login failure instead of being rethrown.
            Log.i("HuaweiUtils", "Failed to convert json from signInResult.");
            if (FqGameHandler.loginCallBack != null) {
                String loginFailedStr = ResourceUtils.getString(ResourceUtils.getResId("login_fail", "string")) + ": Failed to convert json from signInResult.";
                FqGameHandler.loginCallBack.onFail(loginFailedStr);
            }
        }
    }
}

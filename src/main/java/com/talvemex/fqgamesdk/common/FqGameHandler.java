/*
 * Holds the SDK's process-wide state and routes game requests for init, login, payment, role
 * submission, sharing, ads, analytics and exit. Two static flags gate most requests: initialized
 * is changed only by initCallBack and loggedIn by loginCallBack, logout and logoutAndExit. Login,
 * auto-login and the user center therefore wait for a successful init, and payment, role
 * submission and logout wait for a successful login; otherwise a localized toast is shown instead.
 * The three callbacks update that state and then forward results to the listeners held in FqGame.
 * The float ball, Facebook event logger and share dialog are kept in static fields and created on
 * first use.
 */
package com.talvemex.fqgamesdk.common;

import game.sdk.common.config.GameConfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.talvemex.fqgamesdk.ball.ACFloatBall;
import com.talvemex.fqgamesdk.ball.manager.FloatBallManager;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.googleutils.GooglePayUtils;
import com.talvemex.fqgamesdk.init.InitActivity;
import com.talvemex.fqgamesdk.login.AutoLoginActivity;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.login.google.GoogleLoginHelper;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.result.OnExitListener;
import com.talvemex.fqgamesdk.result.SwitchAccountListener;
import com.talvemex.fqgamesdk.utils.AdUtils;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.HuaweiUtils;
import com.talvemex.fqgamesdk.utils.LogUtil;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.PayPalChecker;
import com.talvemex.fqgamesdk.utils.ToastUtils;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public final class FqGameHandler {
    /**
     * Set by init and read by createFloatBall, so the float ball is built on the Activity passed
     * to init, not on whichever Activity later triggers a login.
     */
    public static Activity currentActivity;
    /**
     * True only after initCallBack.onSuccess; a later onFail sets it back to false, which blocks
     * login, autoLogin and openUserCenter again.
     */
    private static boolean initialized;
    /**
     * Set by a successful login; cleared by a failed login, logout and logoutAndExit.
     */
    private static boolean loggedIn;
    /**
     * Created on the first successful login and kept; destroyFloatBall sets it back to null so the
     * next login builds a new one.
     */
    private static ACFloatBall floatBall;
    /**
     * Created in init only when a Facebook app id resource is configured; while it is null,
     * logEvent and the Facebook half of logCompleteRegistration do nothing.
     */
    private static AppEventsLogger eventsLogger;
    /**
     * The flag is set before FqGame.sIResultInit is notified, so a listener that calls login
     * straight from onSuccess already passes the initialized check.
     */
    public static ICallBack<String> initCallBack = new ICallBack<String>() {
        @Override
        public void onSuccess(String result) {
            initialized = true;
            IResult<String> sIResultInit = FqGame.sIResultInit;
            if (sIResultInit != null) {
                sIResultInit.onSuccess(result);
            }
        }

        @Override
        public void onFail(String result) {
            initialized = false;
            IResult<String> sIResultInit = FqGame.sIResultInit;
            if (sIResultInit != null) {
                sIResultInit.onFail(result);
            }
        }
    };
    /**
     * On success the uid is stored, the flag set and the float ball created before the game
     * listener runs, so the listener can submit role info or pay at once; the success counter is
     * bumped after it, so the listener still sees the count from before this login.
     */
    public static ICallBack<LoginInfo> loginCallBack = new ICallBack<LoginInfo>() {
        @Override
        public void onSuccess(final LoginInfo result) {
            GameConfig.uid = result.getUid();
            loggedIn = true;
            createFloatBall();
            IResult<LoginInfo> sIResultLoginInfo = FqGame.sIResultLoginInfo;
            if (sIResultLoginInfo != null) {
                sIResultLoginInfo.onSuccess(result);
            }
            FqGame.sLoginSuccessTimes++;
            LogUtil.logInfo("FqGameTimes", "登录成功次数: " + FqGame.sLoginSuccessTimes + "uid:" + result.getUid());
        }

        @Override
        public void onFail(String result) {
            // A failed login clears the flag but leaves any existing float ball as it is.
            loggedIn = false;
            IResult<LoginInfo> sIResultLoginInfo = FqGame.sIResultLoginInfo;
            if (sIResultLoginInfo != null) {
                sIResultLoginInfo.onFail(result);
            }
        }
    };
    /**
     * Only forwards payment results to FqGame.sIResultPay; no handler state changes on either
     * outcome.
     */
    public static ICallBack<String> payCallBack = new ICallBack<String>() {
        @Override
        public void onSuccess(String result) {
            IResult<String> sIResultPay = FqGame.sIResultPay;
            if (sIResultPay != null) {
                sIResultPay.onSuccess(result);
            }
        }

        @Override
        public void onFail(String result) {
            IResult<String> sIResultPay = FqGame.sIResultPay;
            if (sIResultPay != null) {
                sIResultPay.onFail(result);
            }
        }
    };
    /**
     * The cached dialog and the Activity it was built with, shared by shareLink and sharePhoto so
     * one dialog serves both kinds of content.
     */
    private static ShareDialog shareDialog;
    private static Activity shareActivity;

    /**
     * 打开用户中心
     */
    protected static void openUserCenter(final Activity context) {
        // Needs a completed init but not a login.
        if (initialized) {
            HuaweiUtils.signIn(context);
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("please_init_first", "string")));
        }
    }

    /**
     * 初始化
     */
    protected static void init(final Activity context) {
        // Stored first because createFloatBall later builds the float ball on this Activity.
        currentActivity = context;
        //初始化
        context.startActivity(new Intent(context, InitActivity.class));
        LogUtil.logInfo("FqGameHandler", "init: startActivity");
        String facebook_app_id = context.getString(ResourceUtils.getResId("facebook_app_id", "string"));
        LogUtil.logError("FQSDK_LOG","facebook_app_id:"+facebook_app_id);
        // The Facebook steps are skipped when the resource holds the literal text "null"; the
        // deferred app link result is only written to the log.
        if (facebook_app_id != null && !facebook_app_id.equals("null")){
            AppLinkData.fetchDeferredAppLinkData(context, facebook_app_id,
                    new AppLinkData.CompletionHandler() {
                        @Override
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                            LogUtil.logError("FQSDK_LOG", "AppLinkData.fetchDeferredAppLinkData:" + (appLinkData == null ? "null" : appLinkData.getAppLinkData().toString()));
                        }
                    });

            eventsLogger = AppEventsLogger.newLogger(context);
        }

        // Ads are set up whether or not Facebook is configured.
        AdUtils.init(context);
    }

    /**
     * 登录
     *
     * @param context context
     */
    protected static void login(final Activity context) {
        if (initialized) {
            Intent intent = LoginActivity.createIntent(context, false);
            context.startActivity(intent);
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("please_init_first", "string")));
        }
    }

    /**
     * 创建浮标
     */
    private static void createFloatBall() {
        // When disabled nothing is created. The first call sets up the manager and builds the
        // ball; each later login only shows the existing ball again, which undoes a hide from
        // logoutAndExit.
        if (GameConfig.floatBallDisabled) {
            return;
        }
        if (floatBall == null) {
            FloatBallManager.getInstance().init(currentActivity);
            floatBall = new ACFloatBall(currentActivity);
        } else {
            floatBall.show();
        }
    }

    /**
     * 显示浮标
     */
    public static void showFloatBall() {
        if (GameConfig.floatBallDisabled) {
            return;
        }
        // Requires loggedIn, so after logout or logoutAndExit the ball stays hidden until the next
        // successful login.
        if (floatBall != null && loggedIn) {
            floatBall.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏浮标
     */
    public static void hideFloatBall() {
        // Unlike showFloatBall, this ignores the disabled flag and the login state; it does
        // nothing while no ball exists.
        if (floatBall != null) {
            floatBall.setVisibility(View.GONE);
        }
    }

    /**
     * 销毁浮标
     */
    public static void destroyFloatBall() {
        // Nulling the field makes the next createFloatBall call build a new ball instead of
        // showing the destroyed one.
        if (floatBall != null) {
            floatBall.destroy();
            floatBall = null;
        }
    }

    /**
     * 提交角色信息
     */
    protected static void submitRoleInfo(final RoleInfo roleInfo) {
        if (loggedIn) {
            // The server reply reaches no game callback; onNext only logs it, and the other
            // observer methods are empty.
            RetrofitUtils.getInstance().sendServer(RequestFactory.getInstance().buildSendServerRequest(roleInfo), new Observer<ResultContent<JSONObject>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultContent<JSONObject> resultContent) {
                    LogUtil.logInfo("", "resultContent:" + resultContent);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("please_login_first", "string")));
        }
    }

    protected static void logout() {
        // The flag and stored credentials are cleared before onLogout runs, so the listener
        // already sees a logged-out state; the login screen then reopens in switch-account mode.
        if (loggedIn) {
            loggedIn = false;
            clearLoginState();
            SwitchAccountListener sSwitchAccountListener = FqGame.sSwitchAccountListener;
            if (sSwitchAccountListener != null) {
                sSwitchAccountListener.onLogout();
            }
            restartLoginForSwitch();
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("please_login_first", "string")));
        }
    }

    /**
     * 切换账号时，退出当前登录状态后，重新打开登录界面
     */
    private static void restartLoginForSwitch() {
        // Started from the context returned by ResourceUtils rather than an Activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is added; the explicit component makes LoginActivity the target
        // despite the generic VIEW action.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Marks this launch as an account switch, whereas login builds its intent through
        // LoginActivity.createIntent.
        intent.putExtra("isSwitchAccount", true);
        ComponentName componentName = new ComponentName(ResourceUtils.getContext().getPackageName(), LoginActivity.class.getName());
        intent.setComponent(componentName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResourceUtils.getContext().startActivity(intent);
    }

    public static void showVideoAd(Activity context, String placementId) {
        AdUtils.showRewardedVideo(context, placementId);
    }

    public static void showSplashAd(final Activity context, String placementId) {
        AdUtils.showBanner(context, placementId);
    }

    //退出游戏
    protected static void confirmExit(final Activity context) {
        // Cancel just dismisses the dialog. Confirm acts only when FqGame.sOnExitListener is set:
        // the listener runs first, then the float ball is destroyed, then the process is killed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(ResourceUtils.getResId("are_you_sure_quit_game", "string"))
                .setPositiveButton(ResourceUtils.getResId("confirm_exit", "string"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {

                                OnExitListener sOnExitListener = FqGame.sOnExitListener;
                                if (sOnExitListener != null) {
                                    sOnExitListener.onExit();
                                    //注销浮标
                                    destroyFloatBall();
                                    //杀死进程
                                    Process.killProcess(Process.myPid());
                                }
                            }
                        }).setNegativeButton(ResourceUtils.getResId("cancel_exit", "string"), null).create().show();
    }

    public static void showBannerAd(Activity context, String placementId) {
        AdUtils.showInterstitial(context, placementId);
    }

    public static void showAdAtPosition(Activity context, float positionX, float positionY, int width, int height) {
        AdUtils.showNative(context, positionX, positionY, width, height);
    }

    public static void showAd(Activity context) {
        AdUtils.closeNativeAd(context);
    }

    public static boolean isAdReady(Activity context, int adType) {
        return AdUtils.isAdReady(context, adType);
    }

    /**
     * Records one registration under both Facebook's completed-registration event and Firebase's
     * SIGN_UP event, using registrationMethod as the method. Each part runs only if its logger
     * exists.
     */
    public static void logCompleteRegistration(String registrationMethod) {
        if (eventsLogger != null) {
            LogUtil.logInfo("FQSDK_LOG", "logCompleteRegistrationEvent: " + registrationMethod);
            // 日志记录注册完成事件
            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD,
                    registrationMethod);
            eventsLogger.logEvent(
                    AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION,
                    params);
        }
        if (FqGame.mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.METHOD, registrationMethod);
            FqGame.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
            LogUtil.logInfo("Fire", "logCompleteRegistrationEvent: " + registrationMethod);
        }

    }

    /**
     * Same as passing null values, which logs the event without parameters.
     */
    public static void logEvent(String eventName) {
        FqGameHandler.logEvent(eventName, null);
    }

    /**
     * @param eventName 事件名
     * @param values    事件参数，可为 null
     */
    public static void logEvent(String eventName, Bundle values) {
        // Events are dropped while init has created no Facebook logger.
        if (eventsLogger == null) {
            return;
        }

        // A null bundle selects the logger's overload without parameters.
        if (values == null) {
            eventsLogger.logEvent(eventName);
        } else {
            eventsLogger.logEvent(eventName, values);
        }

    }

    public static void logFirebaseEvent(String eventName) {
        logFirebaseEvent(eventName, null);
    }

    public static void logFirebaseEvent(String eventName, Bundle bundle) {
        // Events are dropped while FqGame holds no Firebase instance.
        if (FqGame.mFirebaseAnalytics == null) {
            return;
        }
        // A null bundle is replaced with an empty one, so Firebase always receives a bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        FqGame.mFirebaseAnalytics.logEvent(eventName, bundle);
    }


    public static void vibrate2(Activity context, long duration) {
        // Vibrator.vibrate(long) takes the duration in milliseconds, so 500 vibrates for half a
        // second.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
    }

    /**
     * 支付：Google支付
     *
     * @param context     context
     * @param paymentInfo 支付信息
     */
    protected static void payWithGooglePlay(Activity context, PaymentInfo paymentInfo) {
        // Only login is checked here; init is not checked again.
        if (loggedIn) {
            GooglePayUtils.getInstance().pay(context, paymentInfo);
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("please_login_first", "string")));
        }
    }

    /**
     * 支付：华为支付
     *
     * @param context     context
     * @param paymentInfo 支付信息
     */
    protected static void payWithHuawei(Activity context, PaymentInfo paymentInfo) {
        // Gated the same way as Google Play payment: only a logged-in user can start it, and the
        // toast is shown otherwise.
        if (loggedIn) {
            HuaweiUtils.pay(context, paymentInfo);
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("please_login_first", "string")));
        }
    }

    /**
     * Wipes the stored user name, token and uid and signs out of both Google and Facebook, so the
     * next login starts without either provider's session.
     */
    private static void clearLoginState() {
        GameConfig.userName = "";
        GameConfig.token = "";
        GameConfig.uid = "";
        GoogleLoginHelper.getInstance().signOut();
        LoginManager.getInstance().logOut();
    }

    /**
     * Unlike logout, this neither notifies the switch-account listener nor reopens the login
     * screen; it clears the session, hides the float ball and shows a toast.
     */
    protected static void logoutAndExit() {
        if (loggedIn) {
            loggedIn = false;
            clearLoginState();
            hideFloatBall();
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("please_login_exit", "string")));
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("please_login_first", "string")));
        }
    }

    protected static void payByRecharge(Activity context, PaymentInfo paymentInfo) {
        // Gated on loggedIn like the other payment paths; the payment itself is handed to
        // PayPalChecker.
        if (loggedIn) {
            PayPalChecker.startPayPal(context, paymentInfo);
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("please_login_first", "string")));
        }
    }

    protected static void autoLogin(Activity activity) {
        // Needs a completed init, like the manual login path.
        if (initialized) {
            final Intent intent = AutoLoginActivity.createIntent(activity);
            activity.startActivity(intent);
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("please_init_first", "string")));
        }
    }

    protected static void shareLink(Activity context, String url, String message) {
        // When the Facebook share dialog cannot show link content, only a toast with the
        // fb_share_error text appears.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .setQuote(message)
                    .build();
            // The dialog is built with the Activity passed in and reused while later link or photo
            // shares come from the same Activity.
            if (shareDialog == null || shareActivity != context) {
                shareDialog = new ShareDialog(context);
                shareActivity = context;
            }
            shareDialog.show(linkContent);
        } else {
            ToastUtils.showMessage(ResourceUtils.getStringByName("fb_share_error"));
        }

    }


    protected static void sharePhoto(Activity context, Bitmap image) {
        // The bitmap is wrapped as the single photo of the content, and the cached dialog is
        // reused under the same rule as in shareLink.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(image).build();
            SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
            if (shareDialog == null || shareActivity != context) {
                shareDialog = new ShareDialog(context);
                shareActivity = context;
            }
            shareDialog.show(sharePhotoContent);
        } else {
            ToastUtils.showMessage(ResourceUtils.getStringByName("fb_share_error"));
        }
    }

    /**
     * 打开应用在 Google Play 的详情页，没有 Play 商店时改用网页
     *
     * @param context          context
     * @param storePackageName 应用包名
     */
    public static void openStorePage(Activity context, String storePackageName) {
        // An empty or null package name opens nothing at all, because the web fallback runs only
        // when an exception is thrown.
        try {
            if (!TextUtils.isEmpty(storePackageName)) {
                final Uri uri = Uri.parse("market://details?id=" + storePackageName);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when starting the store intent throws, for example when no Play Store app
            // can handle it; the same id is then opened as a web page in whatever app handles
            // VIEW.
            final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + storePackageName);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }
}

/*
 * Static entry point for the game. Lifecycle hooks forward to ads, the float ball, Huawei services
 * and Google Play billing, and action calls store the game's listener in a public static field
 * before delegating. Each field holds one listener, so a second login or pay call replaces the
 * first caller's callback, and the three pay methods share sIResultPay. onCreate initializes
 * ResourceUtils, Firebase Analytics and Huawei, and init reads app id, version and channel through
 * ResourceUtils, so onCreate comes first. All of this state is static and outlives any single
 * activity.
 */
package com.talvemex.fqgamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.bean.cp.RoleInfo;
import com.talvemex.fqgamesdk.googleutils.GooglePayUtils;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.result.OnAdVideoRewardListener;
import com.talvemex.fqgamesdk.result.OnExitListener;
import com.talvemex.fqgamesdk.result.SwitchAccountListener;
import com.talvemex.fqgamesdk.utils.AdUtils;
import com.talvemex.fqgamesdk.utils.HuaweiUtils;
import com.talvemex.fqgamesdk.utils.PrefsHelper;
import com.talvemex.fqgamesdk.utils.ResourceUtils;

import game.sdk.common.config.GameConfig;

/**
 * The SDK's facade for the game: each call keeps the game's callback and hands on to FqGameHandler.
 */
public class FqGame {
    /**
     * Ad type codes 1 to 4: banner, native, interstitial and video.
     */
    public static final int AD_TYPE_BANNER = 1;
    public static final int AD_TYPE_NATIVE = 2;
    public static final int AD_TYPE_INTER = 3;
    public static final int AD_TYPE_VIDEO = 4;

    /**
     * Public static slots for the callbacks of pending requests. Each is overwritten by the next
     * call of its kind.
     */
    public static IResult<String> sIResultInit;
    public static IResult<LoginInfo> sIResultLoginInfo;
    public static IResult<String> sIResultPay;
    public static SwitchAccountListener sSwitchAccountListener;
    public static OnExitListener sOnExitListener;
    public static OnAdVideoRewardListener sOnAdVideoRewardListener;
    public static int sLoginSuccessTimes;
    /**
     * Set in onCreate and null before it.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    public static void onCreate(Activity activity) {
        ResourceUtils.init(activity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        HuaweiUtils.setApplication(activity.getApplication());
        HuaweiUtils.init(activity);
    }

    public static void init(Activity activity, IResult<String> result) {
        sIResultInit = result;
        PrefsHelper prefs = PrefsHelper.getInstance();
        // App id and SDK version come only from string resources.
        GameConfig.appId = ResourceUtils.getStringByName("fq_app_id");
        GameConfig.sdkVersion = ResourceUtils.getStringByName("fq_sdk_version");
        // A channelId saved in preferences wins over the fq_channel_id resource: a saved "7" is
        // used even when the resource holds "1".
        GameConfig.channelId = prefs.getString("channelId", ResourceUtils.getStringByName("fq_channel_id"));
        // Ad id and ad flag have no resource fallback and are the empty string when never saved.
        GameConfig.adId = prefs.getString("adId", "");
        GameConfig.adFlag = prefs.getString("adFlag", "");
        try {
            // versionName of this app's own package; flag 0 requests no extra package details.
            GameConfig.gameVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only printed, so gameVersion keeps its earlier value and init still
            // goes on to FqGameHandler.
            e.printStackTrace();
        }
        // Runs after every GameConfig field above is assigned.
        FqGameHandler.init(activity);
    }

    public static void login(Activity activity, IResult<LoginInfo> result) {
        sIResultLoginInfo = result;
        FqGameHandler.login(activity);
    }

    public static void huaweiLogin(Activity activity, IResult<LoginInfo> result) {
        sIResultLoginInfo = result;
        // Huawei login goes through the handler's user center but reports through the same
        // sIResultLoginInfo as login.
        FqGameHandler.openUserCenter(activity);
    }

    public static void autoLogin(Activity activity, IResult<LoginInfo> result) {
        sIResultLoginInfo = result;
        FqGameHandler.autoLogin(activity);
    }

    public static void logout() {
        FqGameHandler.logout();
    }

    public static void logoutAndExit() {
        FqGameHandler.logoutAndExit();
    }

    public static void exit(Activity activity, OnExitListener listener) {
        // The listener is stored before confirmExit runs, so it is already in place when the
        // choice comes back.
        sOnExitListener = listener;
        FqGameHandler.confirmExit(activity);
    }

    public static void setSwitchAccountListener(SwitchAccountListener listener) {
        sSwitchAccountListener = listener;
    }

    public static void commitRoleInfo(RoleInfo roleInfo) {
        FqGameHandler.submitRoleInfo(roleInfo);
    }

    public static void pay(Activity activity, PaymentInfo paymentInfo, IResult<String> result) {
        sIResultPay = result;
        // Google Play purchase; the pay call made last decides which callback sIResultPay holds.
        FqGameHandler.payWithGooglePlay(activity, paymentInfo);
    }

    public static void huaweiPay(Activity activity, PaymentInfo paymentInfo, IResult<String> result) {
        sIResultPay = result;
        FqGameHandler.payWithHuawei(activity, paymentInfo);
    }

    public static void payByRecharge(Activity activity, PaymentInfo paymentInfo, IResult<String> result) {
        sIResultPay = result;
        FqGameHandler.payByRecharge(activity, paymentInfo);
    }

    public static void shareLink(Activity activity, String url, String message) {
        FqGameHandler.shareLink(activity, url, message);
    }

    public static void sharePhoto(Activity activity, Bitmap image) {
        FqGameHandler.sharePhoto(activity, image);
    }

    /**
     * onStart, onStop, onRestart and onNewIntent are empty, so forwarding them changes nothing.
     */
    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
        // Resume restarts ads and shows the SDK float ball and the Huawei float window; onPause
        // undoes all three in the same order.
        AdUtils.resumeAds(activity);
        FqGameHandler.showFloatBall();
        HuaweiUtils.showFloatWindow(activity);
    }

    public static void onPause(Activity activity) {
        AdUtils.pauseAds(activity);
        FqGameHandler.hideFloatBall();
        HuaweiUtils.hideFloatWindow(activity);
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        // Only the float ball is torn down; ads and Huawei get no destroy call here.
        FqGameHandler.destroyFloatBall();
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Both Huawei and Google Pay handlers get every result; nothing here filters by request
        // code.
        HuaweiUtils.onActivityResult(activity, requestCode, resultCode, data);
        GooglePayUtils.handleActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Reads the Play install referrer and turns its query-style parameters into SDK settings. init
 * checks the saved "Install" flag, and only when it is false does it open an InstallReferrerClient
 * connection. The connection's listener reads the referrer, parses it with handleReferrer, caches
 * the raw string and ends the connection. Each listener outcome, and the already-flagged path,
 * ends in notifyComplete, which sets the flag only on success and then runs the caller's
 * InstallCallback, so a failed read is tried again on the next init. The singleton keeps the
 * context and callback from the latest init because the listener uses them later.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import game.sdk.common.config.GameConfig;

/**
 * 通过第三方接口InstallReferrer获取安装渠道数据
 *  在安装后第一次启动app时获取渠道数据
 *  获取完成后回调给外部
 */

public class InstallManager {

    private static final String LOG_TAG = "FQSDK_install";

    /**
     * Created lazily by the first getInstance call, without synchronization.
     */
    private static InstallManager instance;
    /**
     * Assigned only when init finds the flag unset; reportInstallReferrer reads from it and needs
     * the connection to still be open.
     */
    private  InstallReferrerClient referrerClient;
    /**
     * The context and callback are overwritten by each init and read later from the asynchronous
     * listener.
     */
    private Context context;
    private InstallCallback callback;

    /**
     * Gets no success flag, so onComplete runs whether or not referrer data was read.
     */
    public interface InstallCallback{
        void onComplete();
    }

    public static InstallManager getInstance(){
        if (instance == null){
            instance = new InstallManager();
        }
        return  instance;
    }

    /**
     * 安装初始化，目前主要作用就是回传渠道信息
     * @param context
     * @param callback
     */
    public void init(Context context,InstallCallback callback){
        this.context = context;
        this.callback = callback;
        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        //表示没有注册过，说明第一次安装启动，或之前没有取到渠道数据
        if (!prefsHelper.getBoolean("Install",false)) {
            // startConnection is asynchronous, so init returns before any result arrives and
            // onComplete is delivered later from the listener.
            referrerClient = InstallReferrerClient.newBuilder(context).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            // 连接建立成功
                            Log.d(LOG_TAG, "Connection established ");
                            // reportInstallReferrer returns false on RemoteException, so only a
                            // successful read sets the flag; the connection is ended only after
                            // the read because the read needs the open client.
                            notifyComplete(reportInstallReferrer());
                            referrerClient.endConnection();
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            // API在当前Play Store应用程序上不可用
                            Log.d(LOG_TAG, "API not available on the current Play Store app");
                            // Reported as a failure, so the flag stays unset and the next init
                            // tries again.
                            notifyComplete(false);
                            referrerClient.endConnection();
                            break;
                        // SERVICE_UNAVAILABLE shares the default branch, so any response code that
                        // is not handled above is treated as a failure.
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        default:
                            // 无法建立连接
                            Log.d(LOG_TAG, "Connection couldn't be established ");
                            notifyComplete(false);
                            referrerClient.endConnection();
                            break;

                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    Log.d(LOG_TAG, "onInstallReferrerServiceDisconnected");
                    // Reports failure without ending the connection or setting the flag.
                    notifyComplete(false);
                }
            });
        }else {
            // Already recorded: completes at once, on the caller's thread, without connecting, and
            // handleReferrer does not run again.
            notifyComplete(true);
        }
    }

    /**
     * callback must have been set by init, because it is called with no null check.
     */
    private void notifyComplete(boolean isSuccess){
        // 只有取到渠道数据才记为已安装，否则下次启动再取
        if (isSuccess) {
            PrefsHelper.getInstance().putBoolean("Install",true);
        }
        callback.onComplete();
    }

    /**
     * An empty referrer still returns true and is cached, so it counts as a successful read and
     * sets the flag.
     */
    private boolean reportInstallReferrer(){
        Log.d(LOG_TAG, "setInfo ");
        try {
            ReferrerDetails details = referrerClient.getInstallReferrer();
            String referrerUrl = details.getInstallReferrer();//渠道信息
            long referrerClickTime = details.getReferrerClickTimestampSeconds();
            long appInstallTime = details.getInstallBeginTimestampSeconds();

            Log.d(LOG_TAG, "version: " + details.getInstallVersion());
            Log.d(LOG_TAG, "referrerUrl: " + referrerUrl);
            Log.d(LOG_TAG, "referrerClickTime: " + referrerClickTime);
            Log.d(LOG_TAG, "appInstallTime: " + appInstallTime);

            //处理渠道数据
            handleReferrer(context,referrerUrl);
            //把渠道数据缓存起来
            PrefsHelper.getInstance().putString("referrerUrl",referrerUrl);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }

    }



    /**
     * 处理渠道数据，提取渠道号和广告id等
     * @param context
     * @param referrer
     */
    public static void handleReferrer(Context context,String referrer) {
        if (StringUtil.isEmpty(referrer)){
            return;
        }
        String[] refArray = referrer.split("&");
        for (int i = 0; i < refArray.length; i++) {
            String[] refKV = refArray[i].split("=", 2);
            //跳过没有值的项
            if (refKV.length < 2 || refKV[1].isEmpty()) {
                continue;
            }
            // Every kept pair is logged through LogUtil.logError, so the pairs show whenever error
            // logging is enabled.
            LogUtil.logError(LOG_TAG, "Referrer  ---  " + refKV[0] + ":" + refKV[1]);
            if (refKV[0].equals("adFlag")) {
                PrefsHelper.getInstance().putString("adFlag", refKV[1]);
                GameConfig.adFlag = refKV[1];
            }
            if (refKV[0].equals("adId")) {
                PrefsHelper.getInstance().putString("adId", refKV[1]);
                GameConfig.adId = refKV[1];
            }
            if (refKV[0].equals("channelId")) {
                PrefsHelper.getInstance().putString("channelId", refKV[1]);
                GameConfig.channelId = refKV[1];
            }
            // The value is saved under "show_log_level" and passed as a string to
            // LogUtil.setLogLevel.
            if (refKV[0].equals("logLevel")) {
                PrefsHelper.getInstance().putString("show_log_level", refKV[1]);
                LogUtil.setLogLevel(refKV[1]);
            }
            //分享信息
            if (refKV[0].equals("shareInfo")){
                GameConfig.shareInfo = refKV[1];
            }
            //测试
            if (refKV[0].equals("test")){
                // Each "test" item opens another connection, so a key that appears twice opens two
                // connections.
                testInstallReferrer(context);
            }
        }
    }

    //测试方法
    private static void testInstallReferrer(Context context){
        Log.d(LOG_TAG, "----------------------- appInstall test --------------------------");
        Log.d(LOG_TAG,"当前referrerUrl: "+ PrefsHelper.getInstance().getString("referrerUrl",""));
        InstallReferrerClient testReferrerClient = InstallReferrerClient.newBuilder(context).build();
        testReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // 连接建立成功
                        Log.d(LOG_TAG, "Connection established ");
                        try {
                            ReferrerDetails details = testReferrerClient.getInstallReferrer();
                            String referrerUrl = details.getInstallReferrer();//渠道信息
                            long referrerClickTime = details.getReferrerClickTimestampSeconds();
                            long appInstallTime = details.getInstallBeginTimestampSeconds();

                            Log.d(LOG_TAG, "version: " + details.getInstallVersion());
                            Log.d(LOG_TAG, "referrerUrl: " + referrerUrl);
                            Log.d(LOG_TAG, "referrerClickTime: " + referrerClickTime);
                            Log.d(LOG_TAG, "appInstallTime: " + appInstallTime);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API在当前Play Store应用程序上不可用
                        Log.d(LOG_TAG, "API not available on the current Play Store app");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // 无法建立连接
                        Log.d(LOG_TAG, "Connection couldn't be established ");
                        break;

                }
                // Runs after the switch for every response code, including codes that match no
                // case.
                testReferrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.d(LOG_TAG, "onInstallReferrerServiceDisconnected");

            }
        });
    }
}

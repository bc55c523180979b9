/*
 * Gates android.util.Log output on a level read once from the integer resource "show_log_level":
 * errors print at level 5 or below, info at 3 or below.
 */
package com.talvemex.fqgamesdk.utils;

import android.util.Log;

public class LogUtil {

    /**
     * Resolved during class initialization, so ResourceUtils must work before LogUtil is first
     * used.
     */
    private static final int logLevel = ResourceUtils.getInteger(ResourceUtils.getResId("show_log_level","integer"));



    /**
     * 显示错误日志
     * @param TAG
     * @param msg
     */
    public static void logError(String TAG, String msg){

        Log.e("****","e: "+ logLevel);
        if (logLevel <= 5) {
            Log.e(TAG,msg);
        }
    }

    public static void logInfo(String TAG, String msg){

        if (logLevel <= 3) {
            Log.i(TAG,msg);
        }
    }

    public static void setLogLevel(String level){
        Log.e("****","setLogLevl: "+ logLevel);

    }
}

/*
 * Reports the fixed system name "Android" plus the OS release and model strings from
 * android.os.Build.
 */
package com.talvemex.fqgamesdk.utils;

import android.os.Build;

public class DeviceInfo {

    public static String getSystemName() {
        return "Android";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}

/*
 * Three names for one action: a short toast through the application context ResourceUtils holds,
 * which init must have set.
 */
package com.talvemex.fqgamesdk.utils;

import android.widget.Toast;

public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(ResourceUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(String msg) {
        showToast(msg);
    }

    public static void showMessage(String msg) {
        showToast(msg);
    }
}

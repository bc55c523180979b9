/*
 * Gathers device figures for the game and sends a start report. One shared instance keeps the last
 * context passed to getInstance, and the system services, the device id and the size formatting
 * all read through that context. getPhoneInfo and report both call getNetwork and getUUID, so the
 * JSON and the report carry the same network label and id.
 */
package com.game.PhoneInfo;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;

import com.game.acceptsdk.GameStart;
import com.game.tmgp.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Device figures for the game: phone, network, storage, memory, device id, and the start report.
 */
public class PhoneClass {

    private static PhoneClass instance;
    private Context context;

    public static PhoneClass getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneClass();
        }
        // The context is replaced on every call, so all later calls use the latest caller's
        // context.
        instance.context = context;
        return instance;
    }

    public String getPhoneInfo() {
        JSONObject info = new JSONObject();
        // A JSONException is only printed, so the string returned may lack the keys from the
        // failing put onward.
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("network", getNetwork());
            info.put("uuid", getUUID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    public String getNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, both give "none".
        if (network == null || !network.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, Ethernet included, is reported as "mobile".
        return network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public long getTotalExternalMemorySize() {
        // Counts bytes on the shared external storage volume; the internal pair below measures the
        // data partition instead.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }

    public long getAvailableExternalMemorySize() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    public long getTotalInternalMemorySize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public long getAvailableInternalMemorySize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public String getAvailMemory() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        // Unlike the storage methods, which return raw byte counts, this returns the free memory
        // already formatted as text for display.
        return Formatter.formatFileSize(context, memoryInfo.availMem);
    }

    public String getUUID() {
        return SharedPreferencesUtils.getUUID(context);
    }

    public boolean isEmulator() {
        // A match on any single one of these build markers counts as an emulator.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    /**
     * Sends the device figures with the channel id to the collector, off the main thread.
     */
    public void report() {
        // Uri percent-encodes each value, and the query is appended straight onto GameStart.URL
        // with no '?' added here; with network wifi, for example, the tail ends in "network=wifi".
        // The uuid and network are read here, on the caller's thread.
        final String url = GameStart.URL + Uri.parse("").buildUpon()
                .appendQueryParameter("cid", GameStart.Cid)
                .appendQueryParameter("uuid", getUUID())
                .appendQueryParameter("model", Build.MODEL)
                .appendQueryParameter("os", Build.VERSION.RELEASE)
                .appendQueryParameter("network", getNetwork())
                .build().getEncodedQuery();
        // The request runs on a new thread because Android forbids network calls on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Reading the response code is what sends the request; the code is only
                    // logged, and any exception is logged, not thrown.
                    Log.i("PhoneClass", "report: " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e("PhoneClass", "report failed: " + e);
                }
            }
        }).start();
    }
}

/*
 * Gives game code three services: manifest meta-data, opening links and starting the voice engine.
 * All of them go through one shared instance and use the context that was last passed to
 * getInstance.
 */
package com.game.PhoneInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.tencent.gcloud.voice.GCloudVoiceEngine;

/**
 * App-level calls for the game: manifest values, opening links, voice engine start.
 */
public class APKClass {

    private static APKClass instance;
    private Context context;

    public static APKClass getInstance(Context context) {
        if (instance == null) {
            instance = new APKClass();
        }
        // The context is replaced on every call, so every method uses the most recent caller's
        // context.
        instance.context = context;
        return instance;
    }

    public String getJavaManifestValue(String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Returns "" when the app has no meta-data or the key is absent; other values become
            // text, e.g. an integer 5 gives "5".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void OpenUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the start work even when the stored context is not an Activity; if no app
        // handles the link, startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void initAndroidGCVoice() {
        // The stored context must be an Activity, or the cast throws ClassCastException; the
        // engine's result code is only logged.
        int result = GCloudVoiceEngine.getInstance().init(context.getApplicationContext(), (Activity) context);
        Log.i("APKClass", "GCloudVoice init: " + result);
    }
}

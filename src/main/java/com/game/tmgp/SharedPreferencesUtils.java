/*
 * Stores strings in the private "GameConfig" preferences file. getUUID creates an id once, saves
 * it under "uuid", and returns the saved value on later calls.
 */
package com.game.tmgp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 持久化工具
 */
public class SharedPreferencesUtils {

    public static String get(String key, Context context) {
        return initSharedPreferences(context).getString(key, "");
    }

    public static void put(String key, String value, Context context) {
        SharedPreferences sp = initSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, String.valueOf(value));
        editor.commit();
    }

    public static String getUUID(Context context) {
        String res = get("uuid", context);

        // An empty stored value means no id exists yet, so a new one is generated and written
        // synchronously with commit before it is returned.
        if (res == null || res.length() == 0) {
            UUID uuid = UUID.randomUUID(false);
            res = uuid.toString(true);
            put("uuid", res, context);
        }


        return res;
    }

    public static SharedPreferences initSharedPreferences(Context context) {
        String FILE_NAME = "GameConfig";
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}

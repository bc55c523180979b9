/*
 * Every lookup goes through the one static context, so init must run before any other call.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Looks resources up by name in the host app's package, so the SDK needs no R class.
 */
public class ResourceUtils {

    private static Context context;

    public static void init(Context ctx) {
        // The application context is kept, so no activity stays referenced by this static field.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static int getResId(String name, String type) {
        // getIdentifier returns 0 for an unknown name, and the getters here then throw
        // Resources.NotFoundException when given 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Same lookup as getResId under a second name.
     */
    public static int getResourceId(String name, String type) {
        return getResId(name, type);
    }

    public static String getString(int id) {
        return context.getString(id);
    }

    /**
     * Resolves a name to an id and then to text, e.g. "login_type_visitor" yields that string
     * resource's value for the current locale.
     */
    public static String getStringByName(String name) {
        return getString(getResId(name, "string"));
    }

    public static int getInteger(int id) {
        return context.getResources().getInteger(id);
    }

    public static float getDimension(int id) {
        return context.getResources().getDimension(id);
    }

    public static String getFormattedString(int id, Object... args) {
        return context.getString(id, args);
    }

    public static void showMessage(int id, Object... args) {
        ToastUtils.showMessage(getFormattedString(id, args));
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}

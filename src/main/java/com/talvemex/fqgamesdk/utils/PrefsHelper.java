/*
 * Wraps one private SharedPreferences file, named by the "config" string resource, behind a lazily
 * created singleton. The holder class delays construction until the first getInstance call, so
 * ResourceUtils must have a context by then. Each put commits synchronously through one shared
 * editor.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

//操作SharedPreferences
public class PrefsHelper {

    private SharedPreferences preferences;

    private SharedPreferences.Editor editor;



    private static class SingletonHolder{
        private static final PrefsHelper INSTANCE = new PrefsHelper();
    }

    public static PrefsHelper getInstance() {

        return SingletonHolder.INSTANCE;
    }

    private PrefsHelper() {

            preferences = ResourceUtils.getContext().getSharedPreferences(ResourceUtils.getString(ResourceUtils.getResId("config", "string")), Context.MODE_PRIVATE);
            editor = preferences.edit();

    }

    public void putString(String key, String value) {

        // commit writes to disk before returning, so a value is saved once the call ends.
        editor.putString(key, value).commit();
    }

    public String getString(String key,String defaultValue){
        return preferences.getString(key,defaultValue);
    }

    public void putBoolean(String key, boolean value){
        editor.putBoolean(key,value).commit();
    }

    public boolean getBoolean(String key,boolean defaultValue){
        return preferences.getBoolean(key,defaultValue);
    }
}

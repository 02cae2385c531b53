/*
 * Reads and writes long and String values in the "pref_clean_main" preferences file, which it
 * always obtains through ClearSDKUtils.getSharedPreferences. The setters commit synchronously.
 */
package com.qihoo.cleandroid.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类.
 * 
 */
public class SharedPrefUtils {

    public static final String SHARED_PREF_DEFAULT_FILE_NAME = "pref_clean_main";

    /**
     * 从默认的"pref_clean_main"文件中获取long类型value.
     * 
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static long getLong(Context context, String key, long defValue) {
        // defValue is returned only when the key is absent; a key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return ClearSDKUtils.getSharedPreferences(context, SHARED_PREF_DEFAULT_FILE_NAME).getLong(key,
                defValue);
    }

    /**
     * 从默认的"pref_clean_main"文件中获取string类型value.
     * 
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static String getString(Context context, String key, String defValue) {
        return ClearSDKUtils.getSharedPreferences(context, SHARED_PREF_DEFAULT_FILE_NAME).getString(key,
                defValue);
    }

    /**
     * 向默认的"pref_clean_main"文件中设置long类型键值.
     * 
     * @param context
     * @param key
     * @param value
     */
    public static void setLong(Context context, String key, long value) {
        SharedPreferences sharedPreferences = ClearSDKUtils.getSharedPreferences(context, SHARED_PREF_DEFAULT_FILE_NAME);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        // commit writes to disk before returning, blocking the caller, and its success result is
        // ignored.
        editor.commit();
    }

    /**
     * 向默认的"pref_clean_main"文件中设置string类型键值.
     * 
     * @param context
     * @param key
     * @param value
     */
    public static void setString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = ClearSDKUtils.getSharedPreferences(context, SHARED_PREF_DEFAULT_FILE_NAME);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

}

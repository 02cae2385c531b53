package com.qihoo.cleandroid.sdk.i.plugins;

import android.content.SharedPreferences;

/**
 * SharedPreferences that the host lends to the SDK.
 */
public interface ISharedPreferences {
    SharedPreferences getDefaultSharedPreferences();

    SharedPreferences getSharedPreferences(String key);
}

package com.qihoo.cleandroid.sdk.plugins;

import android.content.Context;

/**
 * Loads the SDK's native library. This build ships none: the listers are plain Java, so there
 * is nothing to load.
 */
public class NativeFuncsImpl {
    public static NativeFuncsImpl sInstance;

    public static synchronized NativeFuncsImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NativeFuncsImpl();
        }
        return sInstance;
    }

    /**
     * False: no native library was loaded.
     */
    public boolean tryLoadNativeLib() {
        return false;
    }
}

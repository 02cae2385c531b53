package com.qihoo.cleandroid.sdk.i.plugins;

/**
 * The host's root service.
 */
public interface IPtManager {
    boolean isRtServiceRunning();
}

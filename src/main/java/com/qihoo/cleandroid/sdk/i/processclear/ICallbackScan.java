/*
 * Receives a process scan's start, progress steps, each found AppPackageInfo and a final code.
 */
package com.qihoo.cleandroid.sdk.i.processclear;

/**
 * Process scan events of IProcessCleaner.
 */
public interface ICallbackScan {
    void onStart();

    void onProgress(int current, int total, String text);

    void onFoundItem(AppPackageInfo info);

    void onFinished(int code);
}

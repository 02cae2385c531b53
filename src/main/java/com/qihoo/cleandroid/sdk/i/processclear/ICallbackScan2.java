package com.qihoo.cleandroid.sdk.i.processclear;

/**
 * Process scan events as ProcessClearHelper passes them on, with running totals.
 */
public interface ICallbackScan2 {
    void onStart();

    void onProgressUpdate(int progress, int max);

    void onFoundJunk(long totalSize, long selectedSize, AppPackageInfo info);

    void onFinished(int code);
}

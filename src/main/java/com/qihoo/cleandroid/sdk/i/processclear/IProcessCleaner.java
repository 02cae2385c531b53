package com.qihoo.cleandroid.sdk.i.processclear;

import android.content.Context;

import java.util.List;

public interface IProcessCleaner {
    void init(Context context);

    /**
     * Reports each running app that may be stopped, then onFinished.
     */
    void scan(ICallbackScan callback);

    /**
     * Stops the given apps.
     */
    void clear(List<AppPackageInfo> list);
}

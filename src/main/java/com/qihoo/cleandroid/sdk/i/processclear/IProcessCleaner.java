package com.qihoo.cleandroid.sdk.i.processclear;

import android.content.Context;

public interface IProcessCleaner {
    void init(Context context);
}

package com.qihoo.cleandroid.sdk.i.trashclear;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;

/**
 * 垃圾扫描与清理
 */
public interface ITrashClear {
    /**
     * The lock that guards the results while callbacks run; may be null.
     */
    Lock getLock();

    void setOption(String key, String value);

    void scan(int type, int[] trashTypes, ICallbackTrashScan callback);

    void cancelScan();

    /**
     * Returns when the clear is done: TrashClearSDKHelper records the clear and BaseClearHelper
     * reports its end as soon as this returns.
     */
    void clearByTrashInfo(ArrayList<TrashInfo> list, ICallbackTrashClear callback);

    void cancelClear();
}

/*
 * Declares the clear module's contract: setting scan parameters and options, scanning, and
 * clearing all items or a given TrashInfo list, each with its cancel. It also covers reading
 * results by category, as a clear list, as a summary or as warnings, and reacting to check and
 * whitelist changes. Scan and clear progress go to the two nested callback interfaces, registered
 * together with a Handler.
 */
package com.qihoo.cleandroid.sdk.i;

import android.os.Handler;

import com.qihoo.cleandroid.sdk.CleanWarnInfo;
import com.qihoo.cleandroid.sdk.ResultSummaryInfo;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;

import java.util.List;

/**
 * 清理接口: scan, clear and the results that the pages read.
 */
public interface IClear {

    void init();

    boolean isContainProcess();

    void setScanParams(int scanType, int[] trashCategories);

    void setOption(String key, String value);

    void registerCallback(ICallbackScan scanCallback, ICallbackClear clearCallback, Handler callbackHandler);

    void unregisterCallback(ICallbackScan scanCallback, ICallbackClear clearCallback);

    void scan();

    void cancelScan();

    void clear();

    void clear(List<TrashInfo> list);

    void cancelClear();

    boolean destroy(String tag);

    /**
     * 0 idle, 4 scanning, 5 clearing.
     */
    int getStatus();

    boolean isScanFinished();

    TrashCategory getTrashCategory(int trashType, int trashNextType);

    List<TrashInfo> getClearList();

    List<CleanWarnInfo> getCleanWarnInfos(List<TrashInfo> list);

    ResultSummaryInfo getResultInfo();

    void onCheckedChanged(TrashInfo info);

    void onCheckedChanged(TrashCategory category);

    void onWhitelistChanged(TrashInfo info);

    void onWhitelistChanged(List<WhitelistInfo> list);

    /**
     * 扫描回调
     */
    interface ICallbackScan {
        void onStart();

        void onProgressUpdate(int current, int max, String text);

        void onFoundJunk(long size, long selectedSize, TrashInfo info);

        /**
         * The second overload adds the trash type of the found item.
         */
        void onFoundJunk(int type, long size, long selectedSize, TrashInfo info);

        /**
         * Each type's end carries its size and selected size, unlike the engine listener's
         * onTypeEnd, which carries only the type.
         */
        void onSingleTaskEnd(int type, long size, long selectedSize);

        /**
         * Cancellation is a boolean here, not the 0/1/2 state of the engine listener's onFinished.
         */
        void onAllTaskEnd(boolean isCancelled);
    }

    /**
     * 清理回调
     */
    interface ICallbackClear {
        void onStart();

        void onProgressUpdate(int current, int max, TrashInfo info);

        void onFinish(boolean isCancelled);
    }
}

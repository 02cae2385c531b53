package com.qihoo.cleandroid.sdk.i.trashclear;

/**
 * Scan events of ITrashClear. onFinished gets 0 when cancelled, 1 at the end of a live scan and 2
 * when the result was replayed from the cache.
 */
public interface ICallbackTrashScan {
    void onStart();

    void onProgress(int current, int total, String name);

    void onFoundItem(TrashInfo info);

    void onSingleTaskEnd(int type);

    void onFinished(int status);
}

package com.qihoo.cleandroid.sdk.i.trashclear;

/**
 * Clear events of ITrashClear: progress per cleared item, then onFinished once.
 */
public interface ICallbackTrashClear {
    void onStart();

    void onProgress(int current, int total, TrashInfo info);

    void onFinished(int status);
}

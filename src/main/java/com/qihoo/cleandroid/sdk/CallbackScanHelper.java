/*
 * Fans scan events out to any number of registered listeners, each on its own looper. Every event
 * method takes the monitor on this and posts one message per registered handler, so listener code
 * runs on that handler's thread rather than the caller's. Between a start and the all-task-end
 * each handler also cycles through the scan list texts every 150 ms, reporting them with the last
 * known progress values.
 */
package com.qihoo.cleandroid.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.ArrayList;
import java.util.List;

public class CallbackScanHelper implements IClear.ICallbackScan {

    /**
     * Read and changed only while holding the monitor on this.
     */
    public List<CallbackScanMessageHandler> handlers = new ArrayList<>(2);
    /**
     * Handed by reference to every handler as its progressTexts.
     */
    public List<String> scanList;

    public CallbackScanHelper(List<String> scanList) {
        this.scanList = scanList;
    }

    static class CallbackScanMessageHandler extends Handler {
        public IClear.ICallbackScan callback;

        private static final int MSG_START = 0x01;
        private static final int MSG_PROGRESS = 0x02;
        private static final int MSG_FOUND_JUNK = 0x03;
        private static final int MSG_FOUND_JUNK_WITH_TYPE = 0x04;
        private static final int MSG_SCAN_SINGLE_TASK_END = 0x05;
        private static final int MSG_ALL_TASK_END = 0x06;
        private static final int MSG_TEXT_CHANGE = 0x07;

        public List<String> progressTexts;
        /**
         * textIndex cycles from 0 up to lastTextIndex, the list's last index, then wraps.
         */
        public int lastTextIndex;
        public int textIndex;
        public int progressCurrent = 0;
        public int progressMax = 100;

        public boolean allTasksEnded = false;

        public CallbackScanMessageHandler(Looper looper, IClear.ICallbackScan callback) {
            super(looper);
            this.textIndex = 0;
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // A null callback marks a removed handler. Queued messages are dropped, and returning
            // without reposting ends its text loop.
            if (callback == null) {
                return;
            }

            switch (msg.what) {
                case MSG_START:
                    // Clearing the flag lets the text loop started just below run for this scan;
                    // a tick still queued from an earlier loop is dropped so only one loop runs.
                    allTasksEnded = false;
                    this.progressCurrent = 0;
                    callback.onStart();
                    removeMessages(MSG_TEXT_CHANGE);
                    sendEmptyMessage(MSG_TEXT_CHANGE);
                    break;
                case MSG_PROGRESS:
                    // The values are stored so the text ticks reuse them.
                    this.progressCurrent = msg.arg1;
                    this.progressMax = msg.arg2;
                    callback.onProgressUpdate(msg.arg1, msg.arg2, (String) msg.obj);
                    break;
                case MSG_FOUND_JUNK:
                    CallbackInfo info = (CallbackInfo) msg.obj;
                    callback.onFoundJunk(info.size, info.totalSize, info.trashInfo);
                    break;
                case MSG_FOUND_JUNK_WITH_TYPE:
                    CallbackInfo infoWithType = (CallbackInfo) msg.obj;
                    callback.onFoundJunk(infoWithType.type, infoWithType.size,
                            infoWithType.totalSize, infoWithType.trashInfo);
                    break;
                case MSG_SCAN_SINGLE_TASK_END:
                    CallbackInfo taskEndInfo = (CallbackInfo) msg.obj;
                    callback.onSingleTaskEnd(taskEndInfo.type, taskEndInfo.size, taskEndInfo.totalSize);
                    break;
                case MSG_ALL_TASK_END:
                    // Setting the flag makes the next text tick stop the loop.
                    allTasksEnded = true;
                    boolean scanCancelled = msg.arg1 == 1;
                    callback.onAllTaskEnd(scanCancelled);
                    break;
                case MSG_TEXT_CHANGE:
                    if (allTasksEnded) {
                        removeMessages(MSG_TEXT_CHANGE);
                    } else {
                        // E.g. with three texts, lastTextIndex is 2 and ticks show indices 0, 1,
                        // 2, 0, … each 150 ms apart.
                        String text = progressTexts.get(textIndex);
                        callback.onProgressUpdate(progressCurrent, progressMax, text);

                        if (textIndex < lastTextIndex) {
                            textIndex++;
                        } else {
                            textIndex = 0;
                        }
                        sendEmptyMessageDelayed(MSG_TEXT_CHANGE, 150);
                    }
                    break;
            }
        }

        /**
         * Carries the event arguments in msg.obj, since a Message holds only two int fields and
         * these sizes are longs.
         */
        public static class CallbackInfo {
            public int type;
            public long size;
            public long totalSize;
            public TrashInfo trashInfo;
        }

        public void postFoundJunk(long size, long totalSize, TrashInfo info) {
            CallbackInfo obj = new CallbackInfo();
            obj.size = size;
            obj.totalSize = totalSize;
            obj.trashInfo = info;
            obtainMessage(MSG_FOUND_JUNK, obj).sendToTarget();
        }

        public void postFoundJunkWithType(int type, long size, long totalSize, TrashInfo info) {
            CallbackInfo obj = new CallbackInfo();
            obj.type = type;
            obj.size = size;
            obj.totalSize = totalSize;
            obj.trashInfo = info;
            obtainMessage(MSG_FOUND_JUNK_WITH_TYPE, obj).sendToTarget();
        }

        public void postSingleTaskEnd(int trashType, long size, long totalSize) {
            CallbackInfo obj = new CallbackInfo();
            obj.type = trashType;
            obj.size = size;
            obj.totalSize = totalSize;
            obtainMessage(MSG_SCAN_SINGLE_TASK_END, obj).sendToTarget();
        }
    }

    @Override
    public void onStart() {
        synchronized (this) {
            for (CallbackScanMessageHandler handler : handlers) {
                // Each handler resets its own progress and starts its own text loop.
                handler.obtainMessage(CallbackScanMessageHandler.MSG_START).sendToTarget();
            }
        }
    }

    @Override
    public void onProgressUpdate(int current, int max, String text) {
        synchronized (this) {
            for (CallbackScanMessageHandler handler : handlers) {
                handler.obtainMessage(CallbackScanMessageHandler.MSG_PROGRESS, current, max, text).sendToTarget();
            }
        }
    }

    @Override
    public void onFoundJunk(long size, long totalSize, TrashInfo info) {
        synchronized (this) {
            for (CallbackScanMessageHandler handler : handlers) {
                handler.postFoundJunk(size, totalSize, info);
            }
        }
    }

    @Override
    public void onFoundJunk(int type, long size, long totalSize, TrashInfo info) {
        synchronized (this) {
            for (CallbackScanMessageHandler handler : handlers) {
                handler.postFoundJunkWithType(type, size, totalSize, info);
            }
        }
    }

    @Override
    public void onSingleTaskEnd(int trashType, long size, long totalSize) {
        synchronized (this) {
            for (CallbackScanMessageHandler handler : handlers) {
                handler.postSingleTaskEnd(trashType, size, totalSize);
            }
        }
    }

    @Override
    public void onAllTaskEnd(boolean isCancelled) {
        synchronized (this) {
            for (CallbackScanMessageHandler handler : handlers) {
                // The cancel flag travels as arg1, 1 or 0, and is decoded when the message is
                // handled.
                handler.obtainMessage(CallbackScanMessageHandler.MSG_ALL_TASK_END, isCancelled ? 1 : 0, 0).sendToTarget();
            }
        }
    }

    /**
     * Callbacks are matched by identity, so adding the same one twice is ignored. Only
     * callbackHandler's looper is used, and a null handler falls back to the main looper.
     */
    public void addCallback(IClear.ICallbackScan callback, Handler callbackHandler) {
        synchronized (this) {
            if (callback == null) {
                return;
            }

            for (CallbackScanMessageHandler existing : handlers) {
                if (existing.callback == callback) {
                    // does exist in the whole collection
                    return;
                }
            }

            if (callbackHandler == null) {
                callbackHandler = new Handler(Looper.getMainLooper());
            }

            CallbackScanMessageHandler handler = new CallbackScanMessageHandler(
                    callbackHandler.getLooper(), callback);
            // The list is shared, not copied, and lastTextIndex is fixed from its size at this
            // moment.
            handler.progressTexts = scanList;
            handler.lastTextIndex = handler.progressTexts.size() - 1;
            handlers.add(handler);
        }
    }

    /**
     * The caller must hold this. A null callback throws IllegalArgumentException. Only the first
     * handler matching by identity is removed, and the method returns right after the removal.
     * The removed handler drops its callback, so it calls it no more and its text loop ends.
     */
    public final void removeCallbackLocked(IClear.ICallbackScan callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        int size = handlers.size();
        for (int i = 0; i < size; i++) {
            if (handlers.get(i).callback == callback) {
                CallbackScanMessageHandler handler = handlers.remove(i);
                handler.callback = null;
                handler.removeMessages(CallbackScanMessageHandler.MSG_TEXT_CHANGE);
                return;
            }
        }
    }

    public void removeCallback(IClear.ICallbackScan callback) {
        // Takes the monitor on this that removeCallbackLocked() requires.
        synchronized (this) {
            removeCallbackLocked(callback);
        }
    }
}

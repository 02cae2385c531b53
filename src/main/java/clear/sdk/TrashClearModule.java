/*
 * Adapts the engine to the SDK interface. Each SDK callback is wrapped in an engine listener or
 * clean callback that forwards every event, and TrashInfoConverter turns items each way. The one
 * lock is handed to the engine at construction and returned by getLock, so callers and the engine
 * share it.
 */
package clear.sdk;

import android.content.Context;

import clean_100.BinderLookup;

import com.qihoo.cleandroid.sdk.i.trashclear.ICallbackTrashClear;
import com.qihoo.cleandroid.sdk.i.trashclear.ICallbackTrashScan;
import com.qihoo.cleandroid.sdk.i.trashclear.ITrashClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The ITrashClear the SDK hands out: TrashClearImpl behind TrashScanCache, with the SDK's TrashInfo
 * and callbacks turned into the engine's items and listeners. scan and clearByTrashInfo run in the
 * calling thread; the cancels come from another.
 */
public class TrashClearModule implements ITrashClear {
    public final Lock lock = new ReentrantLock();
    public final TrashScanCache engine;

    public TrashClearModule(Context context) {
        this.engine = new TrashScanCache(context, lock);
        // Only the first module built fills the static BinderLookup context and resolver; later
        // modules keep what is already set.
        if (BinderLookup.appContext == null) {
            BinderLookup.appContext = context.getApplicationContext();
            BinderLookup.resolver = context.getContentResolver();
        }
    }

    @Override
    public Lock getLock() {
        return lock;
    }

    @Override
    public void setOption(String key, String value) {
        engine.setOption(key, value);
    }

    @Override
    public void scan(int type, int[] trashTypes, final ICallbackTrashScan callback) {
        engine.scan(type, trashTypes, new TrashScanListener() {
            @Override
            public void onPathResult(int current, int total, String path) {
                callback.onProgress(current, total, path);
            }

            @Override
            public void onItem(CleanItem item) {
                callback.onFoundItem(TrashInfoConverter.toTrashInfo(item));
            }

            @Override
            public void onTypeEnd(int type) {
                callback.onSingleTaskEnd(type);
            }

            @Override
            public void onFinished(int state) {
                callback.onFinished(state);
            }

            @Override
            public void onStart() {
                callback.onStart();
            }
        });
    }

    @Override
    public void cancelScan() {
        engine.cancel();
    }

    @Override
    public void clearByTrashInfo(final ArrayList<TrashInfo> list, final ICallbackTrashClear callback) {
        // Items are built in list order, so the n-th item cleared matches list index n-1.
        final List<CleanItem> items = new ArrayList<>(list.size());
        for (TrashInfo info : list) {
            items.add(TrashInfoConverter.toCleanItem(info));
        }
        callback.onStart();
        engine.clear(items, new CleanCallback() {
            @Override
            public void onComplete() {
                // Reports 0 when engine.scanner.cancelled is set and 1 otherwise.
                callback.onFinished(engine.scanner.cancelled ? 0 : 1);
            }

            // The percent is dropped; progress goes out as item counts through onItemResult
            // instead.
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onItemResult(int progress, int type, CleanItem item) {
                // progress is the number of items done so far. After the third item it is 3, so
                // list.get(2) is that item's TrashInfo and items.size() is the total.
                callback.onProgress(progress, items.size(), list.get(progress - 1));
            }
        });
    }

    @Override
    public void cancelClear() {
        // Makes the same engine.cancel call as cancelScan.
        engine.cancel();
    }
}

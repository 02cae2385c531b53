/*
 * Is itself an ICallbackClear, so a clear reports to this one object, and it posts each event to
 * every entry while holding the lock. Because events are posted, the callbacks run later on their
 * own loopers and not inside the lock. A callback that adds or removes callbacks therefore does
 * not change the list while it is being walked.
 */
package clear.sdk;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans each clear event out to every registered callback, each on the looper of its own handler,
 * as CallbackScanHelper does for scan events. The list is guarded by this.
 */
public class ClearCallbackHelper implements IClear.ICallbackClear {

    /**
     * Pairs a callback with the handler whose looper its events are delivered on.
     */
    public static class Entry {
        public final IClear.ICallbackClear callback;
        public final Handler handler;

        public Entry(IClear.ICallbackClear callback, Handler handler) {
            this.callback = callback;
            this.handler = handler;
        }
    }

    /**
     * The capacity of 2 only sizes the first backing array; any number of callbacks can be added.
     */
    public final List<Entry> entries = new ArrayList<>(2);

    @Override
    public void onStart() {
        synchronized (this) {
            for (final Entry entry : entries) {
                entry.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        entry.callback.onStart();
                    }
                });
            }
        }
    }

    @Override
    public void onProgressUpdate(final int current, final int max, final TrashInfo info) {
        synchronized (this) {
            for (final Entry entry : entries) {
                // The arguments are captured as finals, so each callback gets the values of this
                // event even though it runs later.
                entry.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        entry.callback.onProgressUpdate(current, max, info);
                    }
                });
            }
        }
    }

    @Override
    public void onFinish(final boolean isCancelled) {
        synchronized (this) {
            for (final Entry entry : entries) {
                entry.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        entry.callback.onFinish(isCancelled);
                    }
                });
            }
        }
    }

    /**
     * A null callbackHandler means the main looper. A callback already registered is replaced.
     */
    public void addCallback(IClear.ICallbackClear callback, Handler callbackHandler) {
        synchronized (this) {
            if (callback == null) {
                return;
            }
            // Removing first keeps at most one entry per callback object. Registering the same
            // callback again moves it to the end with the new handler. The nested call re-enters
            // the same monitor, which Java allows.
            removeCallback(callback);
            if (callbackHandler == null) {
                callbackHandler = new Handler(Looper.getMainLooper());
            }
            // Only the looper of the given handler is kept, and a fresh Handler on that looper
            // does the posting.
            entries.add(new Entry(callback, new Handler(callbackHandler.getLooper())));
        }
    }

    public void removeCallback(IClear.ICallbackClear callback) {
        synchronized (this) {
            for (int i = 0; i < entries.size(); i++) {
                // The match is by identity, not equals. Returning after the first match is enough
                // because addCallback never lets a duplicate in.
                if (entries.get(i).callback == callback) {
                    entries.remove(i);
                    return;
                }
            }
        }
    }
}

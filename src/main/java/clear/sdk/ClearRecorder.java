/*
 * Totals one clear from the TrashInfo lists passed to add, which may be called many times. commit
 * then writes a single log line, only when logging is enabled.
 */
package clear.sdk;

import android.content.Context;

import clean_100.Logger;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.List;

/**
 * Records one clear: the entries removed and the entries kept, written to the log on commit.
 */
public class ClearRecorder {
    public final int kind;
    public long removedCount;
    public long removedSize;
    public long keptCount;

    public ClearRecorder(int kind) {
        this.kind = kind;
    }

    public void add(List<TrashInfo> list, boolean removed) {
        if (list == null) {
            return;
        }
        for (TrashInfo info : list) {
            if (removed) {
                removedCount++;
                // Kept entries are only counted; their sizes are not summed.
                removedSize += info.size;
            } else {
                keptCount++;
            }
        }
    }

    public void commit(Context context) {
        if (Logger.isEnabled()) {
            Logger.log("ClearRecorder", "clear " + kind + ": removed " + removedCount + " (" + removedSize + " bytes), kept " + keptCount);
        }
    }
}

package clear.sdk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.List;

/**
 * Records one clear (the entries removed and kept) for the statistics upload, which is not in this
 * build: nothing is kept.
 */
public class ClearRecorder {

    public ClearRecorder(int kind) {
    }

    public void add(List<TrashInfo> list, boolean removed) {
    }

    public void commit(Context context) {
    }
}

/*
 * Bridges clear-operation callbacks into the BaseClearHelper it holds, so progress from the
 * clearing engine reaches the helper's own callback object.
 */
package clean_100;

import com.qihoo.cleandroid.sdk.BaseClearHelper;
import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

public class ClearProgressForwarder implements IClear.ICallbackClear
{
    /**
     * clearCallbackHelper is read from this helper on every update rather than captured once, so
     * the helper may replace it in the meantime.
     */
    public final BaseClearHelper helper;

    public ClearProgressForwarder(BaseClearHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void onStart()
    {
    }

    /**
     * Only progress is passed on, unchanged, to clearCallbackHelper; onStart and onFinish do nothing.
     */
    @Override
    public void onProgressUpdate(int current, int max, TrashInfo trashInfo)
    {
        this.helper.clearCallbackHelper.onProgressUpdate(current, max, trashInfo);
    }

    @Override
    public void onFinish(boolean isCancelled)
    {
    }
}

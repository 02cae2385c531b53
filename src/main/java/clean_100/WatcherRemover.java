/*
 * Runnable that detaches, from the given EditText, the text watcher held by the holder's owner at
 * the time run executes.
 */
package clean_100;

import android.widget.EditText;

public class WatcherRemover implements Runnable {

    public final InputWatcher holder;
    public final EditText editText;

    public WatcherRemover(InputWatcher holder, EditText editText) {
        this.holder = holder;
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.removeTextChangedListener(this.holder.owner.textWatcher);
    }
}

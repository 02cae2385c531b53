package clean_100;

import android.os.AsyncTask;

import com.qihoo.cleandroid.sdk.i.processclear.ProcessClearWhitelistHelper;

/**
 * Saves the process-clear whitelist on a background thread and names that thread first. It holds
 * the lock on the object that ProcessClearWhitelistHelper.b returns for the helper and returns the
 * Integer from save.
 */
public class WhitelistSaveTask extends AsyncTask<Void, Void, Integer> {
    public final ProcessClearWhitelistHelper helper;

    public WhitelistSaveTask(ProcessClearWhitelistHelper helper) {
        this.helper = helper;
    }

    @Override
    public Integer doInBackground(Void... voids) {
        Thread.currentThread().setName("s_cl-p_procwh-1");
        synchronized (ProcessClearWhitelistHelper.b(this.helper)) {
            return ProcessClearWhitelistHelper.c(this.helper).save();
        }
    }
}

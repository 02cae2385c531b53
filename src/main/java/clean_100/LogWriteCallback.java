package clean_100;

import com.qihoo.cleandroid.sdk.utils.AsyncConsumerTask;
import com.qihoo.cleandroid.sdk.utils.OpLog;

/**
 * Writes the queued log entries of OpLog to their log files.
 */
public class LogWriteCallback implements AsyncConsumerTask.Callback<OpLog.LocalLogInfo> {

    @Override
    public void consume(OpLog.LocalLogInfo info) {
        OpLog.callWriteFileLog(OpLog.getInstance(), "[" + info.tag + "] " + info.message, !info.skipLogcat, info.logFileName);
    }
}

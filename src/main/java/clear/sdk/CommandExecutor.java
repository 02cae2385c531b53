package clear.sdk;

import android.content.Context;

import java.util.List;

/**
 * Runs commands through a root shell. No root shell is had here.
 */
public class CommandExecutor {

    public boolean isAvailable() {
        return false;
    }

    /**
     * Without a root shell nothing runs.
     */
    public void execute(Context context, String command, List<String> args, long timeoutMillis) {
    }
}

package clear.sdk;

/**
 * Runs commands through a root shell. No root shell is had here.
 */
public class CommandExecutor {

    public boolean isAvailable() {
        return false;
    }
}

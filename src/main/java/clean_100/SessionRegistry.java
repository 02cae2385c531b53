package clean_100;

import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * The plug-in's named sessions, looked up by IPlugin's getSession transaction.
 */
public final class SessionRegistry {

    private static final SessionRegistry INSTANCE = new SessionRegistry();

    private final Map<String, IBinder> sessions = new HashMap<>();

    public static SessionRegistry getInstance() {
        return INSTANCE;
    }

    /** Null when no session has that name. */
    public synchronized IBinder getSession(String name) {
        return sessions.get(name);
    }
}

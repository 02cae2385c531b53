package clean_100;

import android.content.ContentResolver;
import android.content.Context;
import android.os.IBinder;

/**
 * The plug-in's global environment, set by Entry.create: the host's stub context and its base.
 */
public final class BinderLookup {

    public static Context context;
    public static Context baseContext;
    // the plug-in's application context and its content resolver, for the engine's queries
    public static Context appContext;
    public static ContentResolver resolver;

    /**
     * Asks the host for one of the binders it serves: the host's stub context answers
     * getSystemService("owner/name") with the IBinder, or null when it has none.
     */
    public static IBinder getBinder(String owner, String name) {
        Object binder = context == null ? null : context.getSystemService(owner + "/" + name);
        return binder instanceof IBinder ? (IBinder) binder : null;
    }
}

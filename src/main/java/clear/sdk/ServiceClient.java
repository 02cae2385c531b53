package clear.sdk;

import android.content.Context;

/**
 * Client of the privileged helper service that deletes and checks paths an app cannot reach. No such
 * service runs here: getService finds none, and callers go on without it.
 */
public class ServiceClient {

    public ServiceProxy getService(Context context) {
        return null;
    }

    public void cancel() {
    }

    public static void register(ServiceProxy proxy, String tag) {
    }

    public static void unregister(ServiceProxy proxy, String tag) {
    }
}

package clear.sdk;

import android.content.Context;

/**
 * The context and folder lister the engine works with, set when the clear module is published.
 */
public class SdkContext {
    public static Context context;
    public static DirectoryLister fileLister;
    public static boolean safEnabled;
}

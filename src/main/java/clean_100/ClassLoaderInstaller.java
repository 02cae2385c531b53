package clean_100;

/**
 * Called with the class loader the host hands the plug-in at start; nothing reads it, so it keeps
 * nothing. Never throws: Entry.create calls it without a try.
 */
public final class ClassLoaderInstaller {

    public static void install(ClassLoader base) {
    }
}

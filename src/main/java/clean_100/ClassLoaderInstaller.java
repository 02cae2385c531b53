package clean_100;

/**
 * Keeps the class loader the host hands the plug-in at start. Never throws: Entry.create calls it
 * without a try.
 */
public final class ClassLoaderInstaller {

    public static ClassLoader hostClassLoader;

    public static void install(ClassLoader base) {
        hostClassLoader = base;
    }
}

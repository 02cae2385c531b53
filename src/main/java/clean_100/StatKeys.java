package clean_100;

/**
 * How the plug-in names itself to the host's statistics service.
 */
public final class StatKeys {

    public static final String callerId = "com.qihoo360.cleansdk.trashclear";
}

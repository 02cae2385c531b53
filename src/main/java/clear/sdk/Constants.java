package clear.sdk;

/**
 * Keys of the texts the helpers label items with: string resource ids.
 */
public class Constants {
    /** clear_sdk_trash_data */
    public static final int TEXT_DATA = 2131755186;
    /** clear_sdk_trash_system_app_cache */
    public static final int TEXT_SYSTEM_CACHE = 2131755201;
}

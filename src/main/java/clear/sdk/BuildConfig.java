package clear.sdk;

/**
 * Build constants of the engine: the SDK code.
 */
public final class BuildConfig {
    public static final String code = "0";
}

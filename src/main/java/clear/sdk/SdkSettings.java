/*
 * Holds SDK-wide settings: string constants produced by ListUtils.decode, an enabled flag, and the
 * numeric SDK code parsed once from BuildConfig.code and cached.
 */
package clear.sdk;

import android.content.Context;

public class SdkSettings {
    public static boolean enabled = false;
    public static final String apiKey = ListUtils.decode("");
    public static final String apiSecret = ListUtils.decode("");
    public static final String signKey = ListUtils.decode("");
    public static final String tokenKey = ListUtils.decode("");
    /**
     * -1 means the code has not been parsed yet.
     */
    public static int cachedCode = -1;

    /**
     * The first call parses BuildConfig.code and caches it. Unparseable text caches 0, which is
     * never retried. Without a lock, concurrent first calls just parse the same value.
     */
    public static int getSdkCode(Context context) {
        if (cachedCode == -1) {
            String code = BuildConfig.code;
            try {
                int value = Integer.valueOf(code);
                cachedCode = value;
            } catch (Exception e) {
                cachedCode = 0;
            }
        }
        return cachedCode;
    }

    /**
     * True when either the normal or the forced flag is set.
     */
    public static boolean isFlagEnabled() {
        return SdkConfig.flagEnabled || SdkConfig.flagForced;
    }
}

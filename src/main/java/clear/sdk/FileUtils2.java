package clear.sdk;

import android.content.Context;

import java.util.Locale;

/**
 * File and text helpers of the clear engine.
 */
public class FileUtils2 {

    /**
     * The string resource textId, or the Chinese or English text by the current language when the
     * resource is missing.
     */
    public static String getLocalizedText(Context context, int textId, String zh, String en) {
        try {
            return context.getString(textId);
        } catch (Throwable e) {
        }
        return "zh".equals(Locale.getDefault().getLanguage()) ? zh : en;
    }
}

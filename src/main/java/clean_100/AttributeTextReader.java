package clean_100;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text helpers of the item dialogs.
 */
public class AttributeTextReader {

    /**
     * The text with every occurrence of each part in the colour colorRes.
     */
    public static SpannableStringBuilder highlight(Context context, String text, int colorRes, String... parts) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int color = context.getResources().getColor(colorRes);
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            for (int start = text.indexOf(part); start >= 0; start = text.indexOf(part, start + part.length())) {
                builder.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}

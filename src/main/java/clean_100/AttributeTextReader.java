package clean_100;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

/**
 * Text helpers of the item dialogs and views.
 */
public class AttributeTextReader {

    /**
     * The android:text a view's layout gives it; null when there is none.
     */
    public static String readText(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        CharSequence text = array.getText(0);
        array.recycle();
        return text == null ? null : text.toString();
    }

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

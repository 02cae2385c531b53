package clean_100;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The second line of a TwoLineView: smaller, and lighter than the first.
 */
public class SummaryTextView extends TextView {

    public SummaryTextView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size_f));
        setTextColor(getResources().getColor(R.color.common_font_color_dark));
        setAlpha(0.6f);
    }
}

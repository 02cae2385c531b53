package clean_100;

import android.content.Context;
import android.widget.TextView;

/**
 * The first line of a TwoLineView, in the dark text colour.
 */
public class MainTextView extends TextView {

    public MainTextView(Context context) {
        super(context);
        setTextColor(getResources().getColor(R.color.common_font_color_dark));
    }
}

/*
 * TextView built in code that sets its own colour from common_font_color_dark and its size from
 * common_font_size_e, using pixel units because getDimensionPixelSize already returns pixels.
 */
package clean_100;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

public class DarkTextView extends TextView
{
    public DarkTextView(Context context)
    {
        super(context, null, 0);
        setTextColor(getResources().getColor(ResColor.common_font_color_dark));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(DimenRes.common_font_size_e));
    }
}

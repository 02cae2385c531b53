package clean_100;

import android.content.Context;
import android.util.TypedValue;

import com.qihoo360.mobilesafe.ui.common.btn.CommonBtnA;

/**
 * A CommonBtnA button whose restrict height is 30 dp, converted to pixels for its context, with
 * its text size and colour taken from shared resources.
 */
public class RestrictHeightButton extends CommonBtnA {
    @Override
    public int getRestrictHeight() {
        return CleanUiUtils.dpToPx(getContext(), 30.0f);
    }

    public RestrictHeightButton(Context context) {
        super(context, null);
        // Pixels, matching the value returned by getDimension.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size_f));
        setTextColor(getResources().getColor(R.color.common_font_color_light));
    }
}

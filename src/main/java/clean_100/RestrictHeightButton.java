package clean_100;

import android.content.Context;

import com.qihoo360.mobilesafe.ui.common.btn.CommonBtnA;

public class RestrictHeightButton extends CommonBtnA {
    @Override
    public int getRestrictHeight() {
        // Fixed 30 dp, converted to pixels for the device density.
        return CleanUiUtils.dpToPx(getContext(), 30.0f);
    }

    public RestrictHeightButton(Context context) {
        super(context, null);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel value returned by getDimension.
        setTextSize(0, getResources().getDimension(R.dimen.common_font_size_f));
        setTextColor(getResources().getColor(R.color.common_font_color_light));
    }
}

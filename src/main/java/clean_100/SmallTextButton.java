package clean_100;

import android.content.Context;
import android.util.TypedValue;

/**
 * The button of an ItemRowView: a RestrictHeightButton (30 dp, small text) whose setSamll*
 * setters set its text.
 */
public class SmallTextButton extends RestrictHeightButton {

    public SmallTextButton(Context context) {
        super(context);
    }

    public void setSamllText(int resId) {
        setText(resId);
    }

    public void setSamllText(CharSequence text) {
        setText(text);
    }

    public void setSamllTextColor(int color) {
        setTextColor(color);
    }

    public void setSamllTextSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}

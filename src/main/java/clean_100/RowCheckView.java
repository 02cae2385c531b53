package clean_100;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The right side of a list row: a text (a size) and a check box. When the check box itself takes no
 * clicks, a click anywhere on this view goes to its own listener.
 */
public class RowCheckView extends LinearLayout {
    public final TextView textView;
    public final CheckBox checkBox;

    public RowCheckView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        textView = new TextView(context);
        addView(textView);
        checkBox = new CheckBox(context);
        addView(checkBox);
    }

    public void setCheckClickable(boolean clickable) {
        checkBox.setClickable(clickable);
        checkBox.setFocusable(clickable);
    }

    public void setCheckBoxVisibility(int visibility) {
        checkBox.setVisibility(visibility);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /**
     * While loading the check box cannot be changed.
     */
    public void setLoading(boolean loading) {
        checkBox.setEnabled(!loading);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}

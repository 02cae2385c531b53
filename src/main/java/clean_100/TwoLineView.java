/*
 * Vertically centred column of two single-line texts that ellipsize at the end: a main line, and a
 * summary below it that stays hidden until it is given non-empty text. setEnabled passes the state
 * to both children.
 */
package clean_100;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

public class TwoLineView extends LinearLayout {
    public MainTextView mainText;
    public SummaryTextView summaryText;

    public TwoLineView(Context context) {
        // No attribute set is passed, so XML attributes are not read here.
        super(context, null);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Gap of 2dp below the main line, converted to pixels for the current display.
        params.bottomMargin = CleanUiUtils.dpToPx(getContext(), 2.0F);

        mainText = new MainTextView(getContext());
        summaryText = new SummaryTextView(getContext());

        mainText.setEllipsize(TextUtils.TruncateAt.END);
        summaryText.setEllipsize(TextUtils.TruncateAt.END);

        mainText.setSingleLine();
        summaryText.setSingleLine();

        // The summary starts as GONE, so it takes no space and the main line sits alone in the
        // centre.
        summaryText.setVisibility(GONE);
        addView(mainText, params);
        addView(summaryText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mainText.setEnabled(enabled);
        summaryText.setEnabled(enabled);
    }

    public void setMainText(CharSequence text) {
        mainText.setText(text);
        // Text size is reset to 14sp on every call, overriding any size set on mainText earlier.
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mainText.setContentDescription(text);
    }

    public void setMainTextEllipsize(TextUtils.TruncateAt where) {
        mainText.setEllipsize(where);
    }

    public void setSummaryEllipsize(TextUtils.TruncateAt where) {
        summaryText.setEllipsize(where);
    }

    public void setSummaryEms(int ems) {
        summaryText.setEms(ems);
    }

    public void setSummaryText(CharSequence text) {
        // TextUtils.isEmpty treats null as empty, so a null or "" summary collapses the line and
        // any other text shows it.
        summaryText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        summaryText.setText(text);
        summaryText.setContentDescription(text);
    }

    public void setSummaryTextColor(int colorId) {
        // colorId must be a color resource id, not a color value; it is resolved through the
        // view's resources.
        summaryText.setTextColor(getResources().getColor(colorId));
    }

}

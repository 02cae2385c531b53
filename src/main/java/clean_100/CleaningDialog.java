package clean_100;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shown while the detail page deletes a selection. It cannot be closed by hand: the page closes it
 * when the clean ends.
 */
public class CleaningDialog extends Dialog {

    public CleaningDialog(Context context) {
        super(context, R.style.common_dialog);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundResource(R.drawable.common_dialog_bg);
        int padding = CleanUiUtils.dpToPx(context, 24.0f);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(R.string.cleaning_tips);
        text.setTextColor(context.getResources().getColor(R.color.common_font_color_dark));
        text.setPadding(padding, 0, 0, 0);
        root.addView(text);
        setContentView(root);
        setCancelable(false);
    }
}

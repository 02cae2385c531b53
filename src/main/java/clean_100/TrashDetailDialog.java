package clean_100;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * An item's detail dialog: a CommonDialog whose OK button closes it and whose other button runs the
 * item's action (see TrashItemClickListener).
 */
public class TrashDetailDialog extends CommonDialog {
    public ImageView iconView;
    public Button closeButton;
    public Button actionButton;

    public TrashDetailDialog(Context context) {
        super(context);
        iconView = titleLeftIcon;
        closeButton = okButton;
        actionButton = cancelButton;
    }

    public void setContent(View view) {
        setCustomContent(view);
    }

    public void setActionText(int textId) {
        actionButton.setText(textId);
    }

    public void setActionListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}

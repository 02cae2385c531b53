package clean_100;

import android.widget.PopupWindow;

/**
 * The title menu's dismiss listener: closing the menu needs nothing more.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public static final PopupDismissListener INSTANCE = new PopupDismissListener();

    @Override
    public void onDismiss() {
    }
}

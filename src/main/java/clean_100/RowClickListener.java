package clean_100;

import android.view.View;

/**
 * A tap on one row of a pop-up menu: the menu closes and its item listener gets the row's position.
 */
public class RowClickListener implements View.OnClickListener {
    public final PopupMenuBase menu;
    public final int position;

    public RowClickListener(PopupMenuBase menu, int position) {
        this.menu = menu;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (menu.selectable) {
            menu.selectedIndex = position;
        }
        menu.dismiss();
        if (menu.onItemClickListener != null) {
            menu.onItemClickListener.onItemClick(null, view, position, position);
        }
    }
}

package clean_100;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * A pop-up menu of rows under an anchor. The subclass builds the rows in buildRows, which runs each
 * time the menu is shown.
 */
public abstract class PopupMenuBase extends PopupWindow {
    public Context context;
    public String[] items;
    public View anchor;
    public LayoutInflater inflater;
    /**
     * -1 gives the rows the anchor's width.
     */
    public int menuWidth = -1;
    public int selectedIndex = -1;
    public boolean showCheckMark;
    /**
     * When true a tapped row becomes the selected one.
     */
    public boolean selectable = true;
    public AdapterView.OnItemClickListener onItemClickListener;

    public PopupMenuBase(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract void buildRows();

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        this.anchor = anchor;
        buildRows();
        super.showAsDropDown(anchor, xoff, yoff);
    }
}

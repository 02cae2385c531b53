package clean_100;

import android.content.Context;
import android.widget.ImageView;

/**
 * The icon on the left of a list row.
 */
public class RowIconView extends ImageView {

    public RowIconView(Context context) {
        super(context);
    }
}

package clean_100;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The bottom sheet that asks before a selection or a delete.
 */
public class ClearDialog extends BottomSheetDialog {

    public ClearDialog(Context context, int theme) {
        super(context, theme);
    }
}

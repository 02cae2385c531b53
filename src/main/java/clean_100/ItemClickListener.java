package clean_100;

import com.qihoo360.cleansdk.trashclear.TrashClearActivity;

/**
 * A main-page row's click: opens the detail page of the row's type once the scan is over.
 */
public class ItemClickListener {
    public final TrashClearActivity activity;

    public ItemClickListener(TrashClearActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(TrashItemInfo item) {
        ScanState status = TrashClearActivity.getPageStatus(activity);
        // Ignored while scanning or cleaning.
        if (status == ScanState.CHOOSE || status == ScanState.AFTER_CLEAR) {
            TrashClearActivity.startSafeClearActivity(activity, item.trashCategory.type);
        }
    }
}

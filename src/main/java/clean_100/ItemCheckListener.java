package clean_100;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo360.cleansdk.trashclear.TrashClearActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A main-page row's check box: selects or deselects the whole category, then refreshes the rows.
 * The merged row 39 stands for the scanned types' categories, which are switched one by one.
 */
public class ItemCheckListener {
    public final TrashClearActivity activity;

    public ItemCheckListener(TrashClearActivity activity) {
        this.activity = activity;
    }

    public void onItemChecked(TrashItemInfo item, boolean isChecked) {
        ClearViewModel model = TrashClearActivity.getViewModel(activity);
        ScanController presenter = model.getClearPresenter();
        List<TrashCategory> categories = new ArrayList<>();
        if (item.trashCategory.type == 39) {
            for (int type : presenter.scanTypes) {
                categories.add(presenter.clearer.getTrashCategory(12, type));
            }
        } else {
            categories.add(item.trashCategory);
        }
        for (TrashCategory category : categories) {
            // Switching selects all, or deselects all when all were selected, so only categories
            // not yet in the wanted state are switched.
            if (category != null && category.count > 0 && category.isSelectedAll != isChecked) {
                presenter.clearer.onCheckedChanged(category);
            }
        }
        model.refresh();
    }
}

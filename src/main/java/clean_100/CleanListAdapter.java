package clean_100;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

/**
 * Draws the detail page's tree: one row per node with its name, its size and a check box. A check
 * box tells viewModel the node and its level (the depth less one: 0 a category, 1 an item, 2 a
 * sub-item).
 */
public class CleanListAdapter extends TrashTree.NodeAdapter {
    public final Context context;
    /**
     * When true the category rows carry a check box of their own.
     */
    public boolean showHeader;
    public TrashTree.TreeCallback viewModel;

    /**
     * The second argument is not used.
     */
    public CleanListAdapter(Context context, int unused) {
        this.context = context;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public View getNodeView(int position, View convertView, ViewGroup parent, final TrashTree.TreeElement node) {
        CheckListRow row = convertView instanceof CheckListRow ? (CheckListRow) convertView : new CheckListRow(context);
        row.setLeftVisible(false);
        final int level = (node.flags & 7) - 1;
        row.setPadding(CleanUiUtils.dpToPx(context, 16.0f * level), 0, 0, 0);
        final boolean checked;
        if (node.data instanceof TrashCategory) {
            TrashCategory category = (TrashCategory) node.data;
            row.setText(category.desc);
            row.setRightText(FormatUtils.formatTrashSize(category.size));
            row.setCheckBoxVisibility(showHeader ? View.VISIBLE : View.GONE);
            checked = category.isSelectedAll;
        } else {
            TrashInfo info = (TrashInfo) node.data;
            row.setText(info.desc);
            row.setRightText(FormatUtils.formatTrashSize(info.size));
            row.setCheckBoxVisibility(View.VISIBLE);
            checked = info.isSelected;
        }
        row.setChecked(checked);
        row.setCheckBoxOnClickListener(view -> {
            if (viewModel != null) {
                viewModel.onCheckedChanged(node, !checked, level);
            }
        });
        return row;
    }
}

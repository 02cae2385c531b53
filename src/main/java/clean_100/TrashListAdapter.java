/*
 * Binds each TrashItemInfo of the list to a row inflated from layoutId, setting title, formatted
 * size and check box from its TrashCategory and status. Taps and check-box clicks go to the
 * optional listeners, which are read at click time, so they can be set before or after rows are
 * bound.
 */
package clean_100;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import java.util.List;

/**
 * The main page's category rows: name, size and check box of each TrashItemInfo. The size shows
 * once the scan is over; the check box only while the page waits for a choice.
 */
public class TrashListAdapter extends RecyclerView.Adapter<TrashListAdapter.ViewHolder> {
    public final Context context;
    public final int layoutId;
    public List<TrashItemInfo> items;
    public ItemClickListener itemClickListener;
    public ItemCheckListener checkListener;

    /**
     * The list is kept by reference, so later changes to it show only after updateItems or a
     * notify call.
     */
    public TrashListAdapter(Context context, List<TrashItemInfo> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCheckListener(ItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * notifyDataSetChanged rebinds every row, so each row's status and sizes are read again.
     */
    public void updateItems(List<TrashItemInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TrashItemInfo item = items.get(position);
        TrashCategory category = item.trashCategory;
        holder.title.setText(category.desc);
        holder.size.setText(FormatUtils.formatTrashSize(category.size));
        // INVISIBLE rather than GONE keeps the size's space, so rows don't shift when loading
        // ends.
        holder.size.setVisibility(item.status == ScanState.LOADING ? View.INVISIBLE : View.VISIBLE);
        // Checked when every item of the category is selected.
        holder.check.setChecked(category.count > 0 && category.selectedCount == category.count);
        holder.check.setVisibility(item.status == ScanState.CHOOSE ? View.VISIBLE : View.INVISIBLE);
        // The box has already toggled when the click arrives, so isChecked gives the new state;
        // each bind replaces the listener, so it always reports the row's current item.
        holder.check.setOnClickListener(v -> {
            if (checkListener != null) {
                checkListener.onItemChecked(item, holder.check.isChecked());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView size;
        public final CheckBox check;

        /**
         * The inflated layout must contain these three ids, or the fields are null and binding
         * throws.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_item_title);
            size = itemView.findViewById(R.id.tv_item_size);
            check = itemView.findViewById(R.id.cb_item_check);
        }
    }
}

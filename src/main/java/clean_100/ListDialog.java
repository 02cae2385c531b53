/*
 * Fills the dialog's body with a ListView, one plain text row per entry of items. The adapter and
 * the click lambda read the fields at each call, so a new listener applies from the next tap.
 */
package clean_100;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A CommonDialog whose content is a list of texts. items and itemClickListener may be replaced
 * after the dialog is built; the adapter is then notified.
 */
public class ListDialog extends CommonDialog {
    /**
     * Empty rather than null, so getCount gives 0 before entries are set.
     */
    public String[] items = new String[0];
    public AdapterView.OnItemClickListener itemClickListener;
    public final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView row, else inflates the platform's one-line item, whose
            // root is a TextView.
            TextView text = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
            text.setText(items[position]);
            return text;
        }
    };

    public ListDialog(Context context, int titleId) {
        super(context);
        setTitle(titleId);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Taps made before a listener is set are ignored.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(parent, view, position, id);
            }
        });
        setCustomContent(list);
    }
}

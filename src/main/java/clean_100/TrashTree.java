package clean_100;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page's tree: categories, their items and the items' sub-items.
 */
public class TrashTree {

    public interface TreeCallback {

        void onItemClick(View view, TreeElement item, int position);

        /**
         * level is the element's depth under its category: 0 the category, 1 an item, 2 a sub-item.
         */
        void onCheckedChanged(TreeElement element, boolean isSelected, int level);
    }

    public static class TreeElement {
        public Object data;
        public TreeElement parent;
        /**
         * The low 3 bits hold the depth: 0 for the root, 1 for a category.
         */
        public int flags;
        public final List<TreeElement> children = new ArrayList<>();

        public boolean isGroup() {
            return !children.isEmpty();
        }
    }
}

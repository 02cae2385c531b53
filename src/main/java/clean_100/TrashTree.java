package clean_100;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo360.mobilesafe.ui.common.list.TreeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page's tree: categories, their items and the items' sub-items, shown by a TreeView.
 */
public class TrashTree {
    public TreeView treeView;

    /**
     * The page passes its context; the tree keeps nothing of it.
     */
    public TrashTree(Context context) {
    }

    public TreeElement createNode(Object data, TreeElement parent, boolean loadMode, boolean expanded) {
        return treeView.createNode(data, parent, loadMode, expanded);
    }

    /**
     * What a TreeView tells its page: a tapped row, and a row's check box (through the node adapter).
     */
    public interface TreeCallback {

        void onTreeItemClick(View view, TreeElement item, int position);

        /**
         * level is the element's depth under its category: 0 the category, 1 an item, 2 a sub-item.
         */
        void onCheckedChanged(TreeElement element, boolean isSelected, int level);
    }

    /**
     * The TreeView's pinned header: the page gives the view and fills it for a visible node index.
     */
    public interface HeaderUpdateListener {

        View getHeaderView();

        void updateHeaderView(View header, int nodeIndex);
    }

    /**
     * A node of the tree. The low 3 bits of flags hold the depth: 0 for the root, 1 for a category;
     * the bits above hold the node's state.
     */
    public static class TreeElement {
        public static final int EXPANDED = 8;
        public static final int LOCKED = 16;
        public static final int AUTO_EXPAND = 32;

        public Object data;
        public TreeElement parent;
        public int flags;
        public final List<TreeElement> children = new ArrayList<>();
        /**
         * A loading row (TreeView.createNode's load mode) stands for the node it is loaded for.
         */
        public TreeElement owner;

        public TreeElement(Object data, TreeElement parent) {
            this.data = data;
            this.parent = parent;
            if (parent != null) {
                flags = (parent.flags & 7) + 1;
                parent.children.add(this);
            }
        }

        public boolean isGroup() {
            return !children.isEmpty();
        }

        public boolean isExpanded() {
            return (flags & EXPANDED) != 0;
        }

        public void toggleExpanded() {
            flags ^= EXPANDED;
        }

        public boolean isLocked() {
            return (flags & LOCKED) != 0;
        }

        public boolean isAutoExpand() {
            return (flags & AUTO_EXPAND) != 0;
        }

        public boolean isPlaceholder() {
            return owner != null;
        }

        /**
         * Adds the rows under this node, in order: each child, then the rows of the expanded ones.
         */
        public void collectVisibleNodes(List<TreeElement> out) {
            for (TreeElement child : children) {
                out.add(child);
                if (child.isExpanded()) {
                    child.collectVisibleNodes(out);
                }
            }
        }
    }

    /**
     * The list adapter a TreeView builds over its visible nodes.
     */
    public abstract static class BaseTreeAdapter extends BaseAdapter {
    }

    /**
     * Draws the nodes for a TreeView; listAdapter is the TreeView's adapter over the visible nodes.
     */
    public abstract static class NodeAdapter {
        public BaseTreeAdapter listAdapter;

        /**
         * -1 lets the TreeView use the node's depth as its view type.
         */
        public int getNodeViewType(TreeElement node) {
            return -1;
        }

        public int getViewTypeCount() {
            return 4;
        }

        public abstract View getNodeView(int position, View convertView, ViewGroup parent, TreeElement node);

        public void notifyDataSetChanged() {
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }
}

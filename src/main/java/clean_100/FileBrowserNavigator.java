/*
 * Holds the state of a file browser's path bar and its filters: base and current paths, a set of
 * selected paths and lowercased filter types. The constructor looks up its views through the host
 * and attaches listeners to them. refreshPathView rebuilds a breadcrumb row with one clickable
 * item per segment of currentPath, beginning at the last segment of basePath. Each item is tagged
 * with the path up to that segment; the method then posts a delayed scroll and tells the host the
 * path changed.
 */
package clean_100;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;

public class FileBrowserNavigator {
    public final NavigationHost callback;
    public final Context context;
    public final View.OnClickListener pathClickListener;
    public View rootView;
    public ListView pathListView;
    public String basePath;
    public String currentPath;
    public String selectedPath = null;
    public String filterKey;
    public final HashSet<String> selectedPaths = new HashSet<>();
    public String[] filterTypes = null;

    public FileBrowserNavigator(NavigationHost host) {
        this.pathClickListener = new NavigationClickListener(this);
        this.callback = host;
        this.context = this.callback.getContext();
        // The host's layout must contain both ids; the second view is cast to ListView.
        this.rootView = this.callback.findView(R.id.dropdown_navigation);
        this.pathListView = (ListView) this.callback.findView(R.id.file_path_list);
        this.pathListView.setLongClickable(true);
        this.pathListView.setOnItemClickListener(new PathItemClickListener(this));
    }

    public void refreshPathView() {
        LinearLayout layout = (LinearLayout) this.rootView.findViewById(R.id.dropdown_navigation_list);
        layout.removeAllViews();
        String path = this.currentPath;
        // One navigation item per path segment, starting at the last segment of the base path
        int nameIndex = this.basePath.lastIndexOf('/') + 1;
        while (nameIndex != -1) {
            int offSet = path.indexOf('/', nameIndex);
            if (offSet == -1) {
                // Reaching the end of the path, including after a trailing slash, stops the loop
                // without adding an empty item.
                if (nameIndex >= path.length()) {
                    break;
                }
                offSet = path.length();
            }
            View pNameItem = LayoutInflater.from(this.context).inflate(R.layout.clear_sdk_file_browser_navigation_item, null);
            ((TextView) pNameItem.findViewById(R.id.path_name)).setText(path.substring(nameIndex, offSet));
            pNameItem.setOnClickListener(this.pathClickListener);
            pNameItem.setTag(path.substring(0, offSet));
            nameIndex = offSet + 1;
            layout.addView(pNameItem);
        }
        // The scroll runs 200 ms later, after the new items have been added.
        layout.postDelayed(new NavigationScrollRunnable(this, layout), 200L);
        this.callback.onPathChanged(this.currentPath);
    }

    /**
     * Returns true when name, filterKey or filterTypes is null; otherwise it returns true only if
     * some stored type starts with name. The types are lowercased, but name is compared as given.
     */
    public boolean matchesPrefix(String name) {
        if (name == null) {
            return true;
        }
        if (this.filterKey == null) {
            return true;
        }
        if (this.filterTypes == null) {
            return true;
        }
        for (String itemSuffix : this.filterTypes) {
            if (itemSuffix.startsWith(name)) {
                return true;
            }
        }
        return false;
    }

    public void setFilterTypes(String[] filterTypes) {
        if (filterTypes == null) {
            return;
        }
        // Types are stored only while filterKey is set; a null argument keeps the previous list.
        if (this.filterKey != null) {
            this.filterTypes = new String[filterTypes.length];
            for (int i = 0; i < filterTypes.length; i++) {
                this.filterTypes[i] = filterTypes[i].toLowerCase();
            }
        }
    }

    public boolean containsPath(String path) {
        if (path == null) {
            return false;
        }
        // Without a filter key, no path is reported as selected, even if it is in the set.
        if (this.filterKey == null) {
            return false;
        }
        if (this.selectedPaths == null) {
            return false;
        }
        return this.selectedPaths.contains(path);
    }
}

package clean_100;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a folder row of the file list goes into that folder; file rows are chosen by their
 * check box instead.
 */
public class PathItemClickListener implements AdapterView.OnItemClickListener {
    public final FileBrowserNavigator navigator;

    public PathItemClickListener(FileBrowserNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileItem item = (FileItem) parent.getItemAtPosition(position);
        if (item.isDir) {
            navigator.currentPath = item.filePath;
            navigator.refreshPathView();
        }
    }
}

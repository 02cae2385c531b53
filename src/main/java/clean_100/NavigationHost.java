package clean_100;

import android.content.Context;
import android.view.View;

/**
 * The page a FileBrowserNavigator works for: it holds the path bar and the file list, and lists
 * the folder the navigator moves to.
 */
public interface NavigationHost {
    Context getContext();

    View findView(int id);

    void onPathChanged(String path);
}

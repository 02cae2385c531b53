package clean_100;

import android.view.View;

/**
 * A tap on a folder name in the path bar goes back to that folder (the name's tag holds its path).
 */
public class NavigationClickListener implements View.OnClickListener {
    public final FileBrowserNavigator navigator;

    public NavigationClickListener(FileBrowserNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onClick(View v) {
        navigator.currentPath = (String) v.getTag();
        navigator.refreshPathView();
    }
}

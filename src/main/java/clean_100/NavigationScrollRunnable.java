package clean_100;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Scrolls the path bar to its end, so the current folder's name is in sight.
 */
public class NavigationScrollRunnable implements Runnable {
    public final FileBrowserNavigator navigator;
    public final LinearLayout layout;

    public NavigationScrollRunnable(FileBrowserNavigator navigator, LinearLayout layout) {
        this.navigator = navigator;
        this.layout = layout;
    }

    @Override
    public void run() {
        ((HorizontalScrollView) navigator.rootView).scrollTo(layout.getWidth(), 0);
    }
}

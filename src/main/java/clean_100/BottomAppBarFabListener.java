/*
 * Floating action button callback that keeps the given BottomAppBarCallback and, when its b hook
 * is invoked, passes that callback's bar field to BottomAppBar.c.
 */
package clean_100;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BottomAppBarFabListener extends FloatingActionButton.a {
    public final BottomAppBarCallback holder;

    public BottomAppBarFabListener(BottomAppBarCallback callback) {
        this.holder = callback;
    }

    @Override
    public void b(FloatingActionButton floatingActionButton) {
        BottomAppBar.c(this.holder.bar);
    }
}

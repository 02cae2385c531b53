/*
 * ViewGroup helpers: createTransitionImpl returns a new ViewGroupTransitionImpl for the scene root
 * on every API level, and suppressLayout toggles layout suppression with a fallback for older
 * releases.
 */
package clean_100;

import android.os.Build;
import android.view.ViewGroup;

public class ViewGroupUtils {
    public static boolean suppressLayoutSupported = true;

    public static TransitionImpl createTransitionImpl(ViewGroup sceneRoot) {
        int apiVersion = Build.VERSION.SDK_INT;
        return new ViewGroupTransitionImpl(sceneRoot);
    }

    public static void suppressLayout(ViewGroup group, boolean suppress) {
        // From API 29 on, the method is called directly.
        if (Build.VERSION.SDK_INT >= 29) {
            group.suppressLayout(suppress);
        } else if (suppressLayoutSupported) {
            // Below API 29 the call is tried, and a NoSuchMethodError clears the static flag so
            // later calls in the process skip it. Nothing in this class sets the flag back to
            // true.
            try {
                group.suppressLayout(suppress);
            } catch (NoSuchMethodError e) {
                suppressLayoutSupported = false;
            }
        }
    }
}

package clean_100;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

/**
 * Base of the plug-in's pages. It keeps the page as mContext and owns the pages' view models.
 */
public class BaseActivity extends ComponentActivity implements ViewModelStoreOwner {

    public Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Pages that show a toolbar return true.
     */
    public boolean isToolbarEnabled() {
        return false;
    }

    /**
     * isFinished is true once the page is finishing or destroyed.
     */
    public ActivityState getActivityState() {
        ActivityState state = new ActivityState();
        state.isFinished = isFinishing() || isDestroyed();
        return state;
    }

    /**
     * Pages that have option items return true.
     */
    public boolean isOptionEnabled() {
        return false;
    }

    public static class ActivityState {
        public boolean isFinished;
    }
}

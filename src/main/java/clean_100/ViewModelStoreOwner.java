package clean_100;

import android.app.Application;

/**
 * A view-model store owner that also gives its Application, as CleanUiUtils.getViewModelProvider needs.
 */
public interface ViewModelStoreOwner extends androidx.lifecycle.ViewModelStoreOwner {

    Application getApplication();
}

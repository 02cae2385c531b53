/*
 * When the context becomes ready, takes the bundle stored under the activity-result key from the
 * registry's state registry and hands it to the result registry. With no stored bundle, nothing is
 * restored.
 */
package clean_100;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

public class ActivityResultRestorer implements ContextReadyListener {

    public final RegistryActivity registry;

    public ActivityResultRestorer(RegistryActivity registry) {
        this.registry = registry;
    }

    @SuppressLint("SyntheticAccessor")
    @Override
    public void onContextReady(Context context) {
        Bundle savedInstanceState = registry.getStateRegistry().consumeRestoredState("android:support:activity-result");
        if (savedInstanceState != null) {
            RegistryActivity.getResultRegistry(registry).restoreState(savedInstanceState);
        }
    }
}

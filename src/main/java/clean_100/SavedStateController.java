/*
 * Pairs a saved-state owner with a new StateRegistry and restores that registry from a Bundle.
 * performRestore may run only while the owner's lifecycle is still INITIALIZED, and only once per
 * registry. It adds a Recreator observer, copies the nested bundle stored under a fixed key, adds
 * the registry's own observer, then marks the registry restored.
 */
package clean_100;

import android.os.Bundle;

import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry$1;

public final class SavedStateController {
    public final SavedStateOwner owner;
    public final StateRegistry savedStateRegistry;

    public SavedStateController(SavedStateOwner owner) {
        this.owner = owner;
        this.savedStateRegistry = new StateRegistry();
    }

    public void performRestore(Bundle bundle) {
        Lifecycle lifecycle = this.owner.getLifecycle();
        // The cast requires the owner's lifecycle to be a LifecycleRegistry so that its state
        // field can be read.
        if (((LifecycleRegistry) lifecycle).state == Lifecycle.State.INITIALIZED) {
            lifecycle.addObserver(new Recreator(this.owner));
            StateRegistry registry = this.savedStateRegistry;
            if (registry.restored) {
                throw new IllegalStateException("SavedStateRegistry was already restored.");
            }
            // A null bundle leaves restoredState unchanged, but the registry is still marked
            // restored.
            if (bundle != null) {
                registry.restoredState = bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            }
            lifecycle.addObserver(new SavedStateRegistry$1(registry));
            registry.restored = true;
            return;
        }
        throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
    }
}

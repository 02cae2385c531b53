package clean_100

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Coroutine body run when the scope registers itself: it observes the lifecycle once that has
 * reached [Lifecycle.State.INITIALIZED], otherwise it cancels the scope's context.
 */
internal fun LifecycleCoroutineScopeImpl.registerLifecycle(): suspend CoroutineScope.() -> Unit = {
    if (lifecycle.currentState.compareTo(Lifecycle.State.INITIALIZED) >= 0) {
        // The scope observes the lifecycle so it can react to its later state changes.
        lifecycle.addObserver(this@registerLifecycle)
    } else {
        // DESTROYED is the only state below INITIALIZED, so a destroyed lifecycle cancels the
        // scope.
        coroutineContext.cancel()
    }
}

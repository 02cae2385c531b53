package clean_100

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Runs [block] inside a new coroutine scope.
 */
internal suspend inline fun CoroutineScope.repeatOnLifecycleInvoker(
    noinline block: suspend CoroutineScope.() -> Unit,
) {
    // Returns only after block and every child it launched finish.
    coroutineScope {
        block()
    }
}

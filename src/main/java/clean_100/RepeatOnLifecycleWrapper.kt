/*
 * Holds the given mutex while running the block in its own coroutine scope, so runs sharing that
 * mutex do not overlap.
 */
package clean_100

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

suspend fun CoroutineScope.repeatOnLifecycle(
    mutex: Mutex,
    block: suspend CoroutineScope.() -> Unit,
) {
    mutex.withLock {
        repeatOnLifecycleInvoker(block)
    }
}

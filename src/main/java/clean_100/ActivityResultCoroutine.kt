/*
 * Waits 500 ms, then has the view model rescan.
 */
package clean_100

import com.qihoo360.cleansdk.trashclear.TrashClearActivity
import kotlinx.coroutines.delay

suspend fun TrashClearActivity.activityResultCoroutine() {
    delay(500)
    viewModel.rescan()
}

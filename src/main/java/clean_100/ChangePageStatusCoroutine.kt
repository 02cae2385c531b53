/*
 * Applies the scan state to the page items, then shows the no-trash, finish or complete state
 * based on the junk and selected sizes.
 */
package clean_100

import com.qihoo.cleandroid.sdk.utils.FormatUtils
import com.qihoo360.cleansdk.trashclear.TrashClearActivity
import kotlinx.coroutines.delay

suspend fun TrashClearActivity.changePageStatusCoroutine(state: ScanState) {

    // Pauses 800 ms first when the scan is reported expired.
    if (viewModel.isScanExpired()) delay(800)

    TrashClearActivity.applyItemsStatus(this, state)

    if (viewModel.junkSize.value == 0L) {
        TrashClearActivity.showNoTrashState(this)
    } else if (viewModel.selectedSize.value != 0L) {
        TrashClearActivity.showFinishState(this)
    } else {
        val result = FormatUtils.getFormatSizeSource(viewModel.junkSize.value!!)
        TrashClearActivity.showCompleteState(this, result[0] + result[1])
    }
}

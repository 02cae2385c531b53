/*
 * After 800 ms, this applies the state, logs the selected size, opens the result page with the
 * formatted size and finishes the activity.
 */
package clean_100

import com.qihoo.cleandroid.sdk.utils.FormatUtils
import com.qihoo360.cleansdk.trashclear.TrashClearActivity
import kotlinx.coroutines.delay

suspend fun TrashClearActivity.changePageStatusDoneCoroutine(state: ScanState) {

    delay(800)
    TrashClearActivity.applyItemsStatus(this, state)
    val result = FormatUtils.getFormatSizeSource(selectedSize)
    Logger.log("TrashClearActivity", "统一结果页：${result[0] + result[1]}")
    openResultPage(
        getString(R.string.clear_sdk_clear_trash, FormatUtils.formatTrashSize(selectedSize))
    )
    // Closes this page once the result page has opened.
    finish()
}

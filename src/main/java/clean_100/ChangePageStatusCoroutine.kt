package clean_100

import com.qihoo.cleandroid.sdk.utils.FormatUtils
import com.qihoo360.cleansdk.trashclear.TrashClearActivity
import kotlinx.coroutines.delay

suspend fun TrashClearActivity.changePageStatusCoroutine(state: ScanState) {

    if (vm.isScanExpired()) delay(800)

    onPageStatusEvent(state)

    // Zero safe size shows no-trash even if something is selected; otherwise any selection shows
    // the finish state.
    if (vm.scanSafeSize.value == 0L) {
        showNoTrashState()
    } else if (vm.selectedSize.value != 0L) {
        showFinishState()
    } else {
        // result[0] + result[1] joins the formatted size and its unit.
        val result = FormatUtils.getFormatSizeSource(vm.scanSafeSize.value!!)
        showCompleteState(result[0] + result[1])
    }
}

package clean_100

import com.qihoo360.cleansdk.trashclear.TrashSafeClearActivity
import kotlinx.coroutines.delay

suspend fun TrashSafeClearActivity.showCleanSuccessCoroutine(dialog: ClearDialog) {
    delay(1500)

    dialog.cancel()

    // A null category list counts as empty, so the page also finishes then.
    val categoryList = viewModel.categoriesLiveData.value?.filter { it.type == trashType }

    // Nothing of this trash type is left, so the page is done
    if (categoryList.isNullOrEmpty()) {
        finish()
    }
}

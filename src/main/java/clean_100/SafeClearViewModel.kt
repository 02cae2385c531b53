/*
 * Holds the junk-scan and clear state for a screen, fed by callbacks from a DetailScanController
 * that is created with this view model as its callback target. Scan and clear callbacks move the
 * state through LOADING, CHOOSE, CLEARING and AFTER_CLEAR. updateSummary recomputes signedCount,
 * the selected size and the category list, while refresh and init also publish the safe
 * categories. Tree checkbox and click events are passed on to the controller's scan presenter and
 * clearer.
 */
package clean_100

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory
import com.qihoo.cleandroid.sdk.i.trashclear.TrashClearUtils
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo
import kotlin.math.abs

class SafeClearViewModel : ViewModel(), ClearCallback, ScanEvents.ScanListener, TrashTree.TreeCallback {

    private val tag = "SafeViewModel"

    /**
     * Created with this as its callback target; the init block reads its scanCategories and
     * safeClearCategories, so it must stay declared above init.
     */
    private val clearPresenter: DetailScanController = DetailScanController(BinderLookup.context, this)

    /**
     * Holds the selected size, or the negated selected count when the size is zero (see
     * updateSummary); this class has no getter for it.
     */
    private val selectedSizeLiveData = MutableLiveData<Long>().apply {
        postValue(0L)
    }
    private val categories = MutableLiveData<List<TrashCategory>>()
    val categoriesLiveData: LiveData<List<TrashCategory>> = categories
    private val safeCategories = MutableLiveData<List<TrashCategory>>()
    val safeCategoriesLiveData: LiveData<List<TrashCategory>> = safeCategories
    private val stateMutable: MutableLiveData<ScanState> = MutableLiveData()
    val state: LiveData<ScanState> = stateMutable
    fun attachActivity(activity: BaseActivity) {
        clearPresenter.attachActivity(activity)
    }

    fun release() {
        clearPresenter.destroy()
    }

    fun updateSummary(cateList: List<TrashCategory>) {
        val resultInfo = TrashClearUtils.getResultInfo(cateList)
        // The sign records whether the count changed: it stays positive only when the new count
        // equals the magnitude of the previous value, e.g. 5 then 5 gives 5, 5 then 3 gives -3,
        // and a following 3 gives 3 again.
        signedCount =
            if (resultInfo.count.toLong() == abs(signedCount)) {
                resultInfo.count.toLong()
            } else {
                (resultInfo.count * -1).toLong()
            }
        val selectedSize = resultInfo.selectedSize
        // A zero size falls back to the negated selected count, e.g. size 0 with 2 selected items
        // stores -2, so a negative value holds a count, not a size.
        if (selectedSize != 0L) {
            selectedSizeLiveData.value = selectedSize
        } else {
            selectedSizeLiveData.value = resultInfo.selectedCount * -1L
        }
        // postValue is used only for the first value; later updates use setValue, which applies at
        // once but must run on the main thread.
        if (this.categories.value == null) this.categories.postValue(
            cateList
        ) else this.categories.value = cateList
    }

    fun clearSelectedInCategory(type: Int) {
        val presenter = clearPresenter
        // onClearStart is sent before any entries are collected, whether or not any are found.
        presenter.presenterView.onClearStart()
        val list = ArrayList<TrashInfo>()
        val trashCategory = presenter.clearer.getTrashCategory(13, type)
        // Both branches call clear, so a missing or empty category still leads to a clear call
        // with an empty list.
        if (trashCategory != null && !trashCategory.trashInfoList.isEmpty()) {
            for (info in trashCategory.trashInfoList) {
                // Entries with a sub list contribute their selected children instead of themselves.
                val subList = info.bundle.getParcelableArrayList<TrashInfo>("subList")
                // An empty sub list still skips the parent, so such an entry adds nothing.
                if (subList != null) {
                    for (subInfo in subList) {
                        if (subInfo.isSelected && !subInfo.isInWhiteList) {
                            list.add(subInfo)
                        }
                    }
                    continue
                }
                if (info.isSelected && !info.isInWhiteList) {
                    list.add(info)
                }
            }
            presenter.clearer.clear(list)
        } else {
            presenter.clearer.clear(list)
        }
    }

    override fun onScanFinished() {
        // State moves to CHOOSE before the summary is recomputed from the controller's categories.
        stateMutable.value = (ScanState.CHOOSE)
        val categoryList: List<TrashCategory> = clearPresenter.scanCategories
        updateSummary(categoryList)
    }

    override fun onCleanFinished() {
        // Lists are refreshed first, so observers of AFTER_CLEAR see the data from after the
        // clear.
        refresh()
        stateMutable.value = ScanState.AFTER_CLEAR
    }

    override fun onClearStart() {
        stateMutable.value = ScanState.CLEARING
    }

    /**
     * Set by updateSummary; its magnitude is the last count, and a negative sign means that count
     * differed from the one before it.
     */
    var signedCount: Long = 0

    /**
     * Runs after the fields above, in declaration order; signedCount must be declared above it, or
     * its = 0 initializer would run later and wipe the value updateSummary sets here.
     */
    init {
        val categoryList: List<TrashCategory> = clearPresenter.scanCategories
        val safeCategoryList: List<TrashCategory> = clearPresenter.safeClearCategories
        safeCategories.value = safeCategoryList
        updateSummary(categoryList)
        stateMutable.postValue(ScanState.CHOOSE)
    }

    override fun onCheckedChanged(
        element: TrashTree.TreeElement,
        checked: Boolean,
        level: Int,
    ) {
        // Level is the tree depth: 0 is a category, 1 an entry under a category, 2 a sub-entry
        // whose grandparent is the category; other levels are ignored, and the casts throw if the
        // data has another type.
        when (level) {
            0 -> {
                val data = element.data
                val category = data as TrashCategory
                describe(element)
                onCategoryChecked(category)
                Logger.debug(tag, "checkbox selected: isSeleted: $checked desc: ${category.desc}")
            }

            1 -> {
                val parent = element.parent
                describe(parent)
                val data = element.parent.data
                val category = data as TrashCategory
                val info = element.data as TrashInfo
                // A null parent info marks a direct child of the category, unlike level 2, which
                // passes its parent entry.
                clearPresenter.scanPresenter.onChildCheckedChanged(info, category, null)
                Logger.debug(tag, "checkbox selected: isSeleted: $checked desc: ${info.desc}")
            }

            2 -> {
                val categoryElement = element.parent.parent
                describe(categoryElement)
                val parentElement = element.parent
                val data = parentElement.parent.data
                val category = data as TrashCategory
                val childInfo = element.data as TrashInfo
                val parentData = parentElement.data
                val parentInfo = parentData as TrashInfo
                clearPresenter.scanPresenter.onChildCheckedChanged(childInfo, category, parentInfo)
                Logger.debug(tag, "checkbox selected: isSeleted: $checked desc: ${childInfo.desc}")
            }
        }
    }

    override fun refresh() {
        // Both lists are read from the controller before anything is published; categories is set
        // by updateSummary and then set again below.
        val cList = clearPresenter.safeClearCategories
        val cateList = clearPresenter.scanCategories
        updateSummary(cateList)
        this.safeCategories.value = cList
        this.categories.value = cateList
    }

    fun describe(item: TrashTree.TreeElement): String {
        val data = item.data
        // Only category data has a key; any other element yields an empty string.
        if (data !is TrashCategory) {
            return ""
        }
        return CleanUiUtils.getTrashCategoryKey(data)
    }

    /**
     * The progress, found-junk, single-task and clearing-progress callbacks leave state untouched;
     * only scan and clear start and finish change it.
     */
    override fun showProgress(progress: Int, max: Int, message: String?) {

    }

    override fun onScanStarted() {
        stateMutable.value = ScanState.LOADING
    }

    override fun showSizes(
        cleanableSize: Long,
        totalJunkSize: Long,
    ) {
        Logger.info(tag, "scan $cleanableSize  totla:$totalJunkSize")
    }

    override fun onFoundJunk(
        cate: Int,
        totalSize: Long,
        cleanableSize: Long,
        info: TrashInfo?,
    ) {

    }

    override fun onSingleTaskEnd(
        cate: Int,
        totalSize: Long,
        cleanSize: Long,
    ) {

    }

    override fun onTreeItemClick(
        view: View?,
        item: TrashTree.TreeElement,
        position: Int,
    ) {
        // Group rows never open the confirm dialog; the flags check only decides whether describe
        // is called.
        if (item.isGroup()) {
            if (item.flags and 7 == 1) {
                describe(item)
            }
            return
        }
        // A cast failure for non-TrashInfo data, or anything thrown by showConfirmDialog, is
        // caught and ignored.
        try {
            val data = item.data
            val info = data as TrashInfo
            clearPresenter.showConfirmDialog(info)
            Logger.debug(tag, "onTreeElementClick, desc: ${info.desc}")
        } catch (e: Throwable) {
        }
    }

    fun onCategoryChecked(category: TrashCategory) {
        val selectHelper = clearPresenter.scanPresenter
        // The selection is changed on the clearer first, so the following checkCallback.refresh
        // runs after the change.
        selectHelper.clearer.onCheckedChanged(category)
        selectHelper.checkCallback.refresh()
    }

    override fun onClearingProgress(progress: Int) {

    }
}

/*
 * Connects a scan-and-clear controller to LiveData that the UI observes: scan progress, junk size,
 * selected size, current path, categories, clearing progress and a ScanState. The ScanController
 * is built with this view model as its callback, so its scan and clear events arrive here and
 * update the matching LiveData. Tree checkbox and click events go the other way, to the
 * controller's scan presenter. registerCallbacks and resumeScan attach the controller's callbacks
 * to its clearer, and unregisterCallbacks detaches them. Shared preferences hold the last scan
 * time, the last selected size and a clear-finished flag.
 */
package clean_100

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory
import com.qihoo.cleandroid.sdk.i.trashclear.TrashClearUtils
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo
import com.qihoo.cleandroid.sdk.utils.SharedPrefUtils
import kotlin.math.abs

class ClearViewModel :
  ViewModel(), ClearCallback, ScanEvents.ScanListener,
  TrashTree.TreeCallback {

  val tag: String = "ClearViewModel"

  /**
   * Declared before init, because Kotlin runs property initializers and init blocks in declaration
   * order and init reads categories from this controller.
   */
  val clearPresenter = ScanController(BinderLookup.context, this)

  val progressData = MutableLiveData<Int>()
  val progress: LiveData<Int> = progressData

  val junkSizeData = MutableLiveData<Long>()
  val junkSize: LiveData<Long> = junkSizeData

  val selectedSizeData = MutableLiveData<Long>()
  val selectedSize: LiveData<Long> = selectedSizeData

  val currentPathData = MutableLiveData<String>()
  val currentPath: LiveData<String> = currentPathData

  val categoryListData = MutableLiveData<List<TrashCategory>>()
  val categories: LiveData<List<TrashCategory>> = categoryListData

  val clearingProgressData = MutableLiveData<Int>()
  val clearingProgress: LiveData<Int> = clearingProgressData

  val stateData = MutableLiveData<ScanState>()

  val state: LiveData<ScanState> = stateData
  /**
   * Holds the last category count, negated when the count changed on the latest updateCategories
   * call; e.g. 0 then 5 gives -5, and a second 5 gives 5.
   */
  var lastCount = 0L

  init {
    progressData.setValue(0)
    junkSizeData.setValue(0L)
    selectedSizeData.setValue(0L)
    currentPathData.setValue("")
    clearingProgressData.setValue(0)
    val categories: List<TrashCategory> = clearPresenter.getSafeClearCategories()
    updateCategories(categories)
    // LiveData.setValue must run on the main thread. The first state is LOADING while the clearer
    // has not finished scanning, otherwise CHOOSE.
    stateData.setValue(
      if (clearPresenter.clearer.isScanFinished().not()) ScanState.LOADING else ScanState.CHOOSE
    )
  }

  fun attachActivity(activity: Activity) {
    clearPresenter.attachActivity(activity)
  }

  override fun refresh() {
    val categories: List<TrashCategory> = clearPresenter.getSafeClearCategories()
    updateCategories(categories)
  }

  override fun onScanFinished() {
    val categories: List<TrashCategory> = clearPresenter.getSafeClearCategories()
    updateCategories(categories)
    // updateCategories has just set selectedSize synchronously, so the size stored here is the
    // fresh one; init's 0L keeps the !! from failing.
    SharedPrefUtils.setLong(
      BinderLookup.context, "pref_scan_last_size",
      selectedSize.value!!
    )
    stateData.postValue(ScanState.CHOOSE)
  }

  override fun onCleanFinished() {
    // Once a clean finishes, the stored size is reset to 0 and the clear_finish flag is set to 1.
    SharedPrefUtils.setLong(BinderLookup.context, "pref_scan_last_size", 0L)
    SharedPrefUtils.setLong(BinderLookup.context, "clear_finish", 1L)
    stateData.postValue(ScanState.AFTER_CLEAR)
  }

  override fun onClearStart() {
    stateData.postValue(ScanState.CLEARING)
  }

  fun unregisterCallbacks() {
    stateData.postValue(ScanState.WAIT)
    clearPresenter.clearer.unregisterCallback(
      clearPresenter.scanCallback, clearPresenter.clearCallback
    )
  }

  fun rescan() {
    clearPresenter.clearSelected(null, 0L)
  }

  /** Returns `true` when the last scan is more than two hours old. */
  fun isScanExpired(): Boolean {
    val lastScanTime: Long = SharedPrefUtils.getLong(
      BinderLookup.context,
      "pref_scan_last_time", 0L
    )
    // A time never stored reads as 0L and counts as not expired; a scan 7,200,001 ms old is
    // expired, while one exactly 7,200,000 ms old is not.
    return lastScanTime > 0 && System.currentTimeMillis() - lastScanTime > 7200000L
  }

  fun stopScan() {
    clearPresenter.destroy()
  }

  fun startScan() {
    junkSizeData.postValue(0L)
    SharedPrefUtils.setLong(
      BinderLookup.context, "pref_scan_last_time",
      System.currentTimeMillis()
    )
    clearPresenter.clearer.scan()
  }

  fun resumeScan() {
    junkSizeData.setValue(0L)
    clearPresenter.clearer.registerCallback(
      clearPresenter.scanCallback,
      clearPresenter.clearCallback, clearPresenter.clearHandler
    )
    // Reuses the clearer's existing results: onScanFinished rebuilds the categories and sizes and
    // moves the state to CHOOSE.
    onScanFinished()
  }

  fun registerCallbacks() {
    clearPresenter.clearer.registerCallback(
      clearPresenter.scanCallback,
      clearPresenter.clearCallback, clearPresenter.clearHandler
    )
  }

  fun cancelScanning() {
    val presenter = clearPresenter
    presenter.cancelled = true
    // Status 4 is treated as scanning; the cancelled flag is set before this check.
    val isScanning = presenter.clearer.getStatus() == 4
    Logger.debug(
      ScanController.TAG,
      "\u53d6\u6d88\u626b\u63cf  isScanning\uff1a " + isScanning + " " + presenter
    )
    // A null token removes every pending message and callback on clearHandler, so queued scan
    // updates are dropped before the cancel.
    presenter.clearHandler.removeCallbacksAndMessages(null)
    if (isScanning) {
      val runnable = Runnable {
        presenter.cancelScan()
      }
      // Off the main thread the cancel runs directly; on the main thread it is handed off
      if (Thread.currentThread().id != Looper.getMainLooper().thread.id) {
        runnable.run()
      } else {
        ThreadUtils.getInstance().execute(runnable)
      }
    } else {
      // When no scan is running, nothing is cancelled and the scan is finished through the
      // presenter's view.
      presenter.presenterView.onScanFinished()
    }
  }

  override fun onCheckedChanged(element: TrashTree.TreeElement, isSeleted: Boolean, type: Int) {

    // type is the tree depth: 0 is a category, 1 is an info under a category, and 2 is an info
    // under another info whose parent is the category.
    when (type) {
      0 -> {
        val cate = element.data as TrashCategory
        val scanPresenter = clearPresenter.scanPresenter
        scanPresenter.clearer.onCheckedChanged(cate)
        // A category toggle goes through the clearer and then refreshes. A child toggle passes its
        // owning category and, at depth 2, its parent info.
        scanPresenter.checkCallback.refresh()
        Logger.debug(tag, "checkbox selected: isSeleted: $isSeleted desc: " + cate.desc)
      }

      1 -> {
        val parent = element.parent.data as TrashCategory
        val info = element.data as TrashInfo
        clearPresenter.scanPresenter.onChildCheckedChanged(info, parent, null)
        Logger.debug(tag, "checkbox selected: isSeleted: $isSeleted desc: " + info.desc)
      }

      2 -> {
        val parentElement = element.parent
        val parentparent = parentElement.parent.data as TrashCategory
        val info = element.data as TrashInfo
        val parent = parentElement.data as TrashInfo

        clearPresenter.scanPresenter.onChildCheckedChanged(info, parentparent, parent)
        Logger.debug(tag, "checkbox selected: isSeleted: $isSeleted desc: " + info.desc)
      }
    }

  }

  fun getItemDesc(item: TrashTree.TreeElement): String {
    val cateObj = item.data
    if (cateObj !is TrashCategory) {
      return ""
    }
    return CleanUiUtils.getTrashCategoryKey(cateObj)
  }

  fun getSizeColor(clearStatus: ClearStatus): Int {
    val color: Int
    val selected = selectedSize.value
    val size = FileSizeFormatter.formatFileSize(selected!!)
    // Order matters. NO_TRASH wins first. SCANNING, any KB size, or under 300 MB gives
    // color_4abe66, even while clearing. Any other size while CLEARING gives color_ff8701;
    // otherwise 300–800 MB gives color_ff8701, and GB or 800 MB and up gives color_f64d49. For
    // example, 1.2 GB gives color_ff8701 while clearing and color_f64d49 otherwise.
    color = if (clearStatus == ClearStatus.NO_TRASH) {
      R.color.color_003dff
    } else if (clearStatus == ClearStatus.SCANNING || size[1] == "KB") {
      R.color.color_4abe66
    } else if (size[1] == "MB" && size[0].toDouble() < 300) {
      R.color.color_4abe66
    } else if (clearStatus == ClearStatus.CLEARING) {
      R.color.color_ff8701
    } else if (size[1] == "MB" && size[0].toDouble() >= 300 && size[0].toDouble() < 800) {
      R.color.color_ff8701
    } else if (size[1] == "GB") {
      R.color.color_f64d49
    } else if (size[1] == "MB" && size[0].toDouble() >= 800) {
      R.color.color_f64d49
    } else {
      R.color.color_4abe66
    }
    return BinderLookup.context.resources.getColor(color)
  }

  override fun onClearingProgress(progress: Int) {
    if (Logger.isDebugEnabled()) {
      Logger.debug("ClearPresenter", "showClearingProgress\uff1a " + progress)
    }
    // Progress above 100 is ignored, so showSize never turns negative.
    if (progress > 100) {
      return
    }
    var totalSize = 0L
    val categories: List<TrashCategory>? = clearPresenter.lastCategories

    if (categories != null && !categories.isEmpty()) {
      val result = TrashClearUtils.getResultInfo(clearPresenter.lastCategories)

      // While the clear progress ratio is below 1.0, the base is one fifth of the selected size.
      totalSize =
        if (clearPresenter.getClearProgressRatio() < 1.0F) (result.selectedSize / 5L) else result.selectedSize
    }
    // The remaining size shrinks linearly; e.g. a total of 500 MB at progress 40 shows 500 × 60 /
    // 100 = 300 MB.
    val showSize = totalSize * (100 - progress) / 100
    Logger.info("ClearPresenter", "showSize:" + showSize)
    val currentSize = selectedSize.value
    // The shown size only moves down, or is set when it is 0, so it never grows back during
    // clearing.
    if (currentSize != null && (currentSize == 0L || currentSize > showSize)) {
      selectedSizeData.setValue(showSize)
      Logger.info("ClearPresenter", "\u66f4\u65b0\u5269\u4f59\u6e05\u7406\u5783\u573e\u6570:" + showSize)
    }
    clearingProgressData.postValue(progress)
  }

  fun updateCategories(cateList: List<TrashCategory>) {
    val result = TrashClearUtils.getResultInfo(cateList)
    lastCount = if (result.count != abs(lastCount)) result.count * -1 else result.count
    categoryListData.postValue(cateList)
    Logger.info(
      this.tag,
      "afterscan " + result.selectedSize.toString() + "  totla:" + result.size
    )
    // The sizes come from the controller's scan categories, not from cateList.
    val infos = TrashClearUtils.getResultInfo(clearPresenter.getScanCategories())

    val currentSelected = selectedSize.value
    if (currentSelected == null || currentSelected != infos.selectedSize) {
      // setValue makes the new size readable at once, for example by onScanFinished's !!, and
      // postValue dispatches it again later.
      selectedSizeData.setValue(infos.selectedSize)
      selectedSizeData.postValue(infos.selectedSize)
    }
    val currentJunk = junkSize.value
    if (currentJunk == null || currentJunk != infos.size) {
      junkSizeData.setValue(infos.size)
      junkSizeData.postValue(infos.size)
    }

  }

  override fun onFoundJunk(total: Int, scanSize: Long, scanTrash: Long, item: TrashInfo?) {

  }

  override fun showProgress(progress: Int, max: Int, message: String?) {
    // Adding 1 to max avoids dividing by zero; e.g. progress 50 with max 99 gives 5000 / 100 = 50,
    // and progress equal to max stays below 100.
    val value = (progress * 100 / ((max + 1)))
    if (Logger.isDebugEnabled()) {
      Logger.debug(
        "ClearPresenter",
        "updateScanProgress\uff1a " + progress + ", max: " + max + ", value: " + value + " "
      )
    }
    progressData.postValue(value)
    currentPathData.setValue(message)
  }

  override fun onScanStarted() {
    // Skips a duplicate LOADING when the current value already is LOADING; a post still pending is
    // not seen by this check.
    if (stateData.value != ScanState.LOADING) {
      stateData.postValue(ScanState.LOADING)
    }
    junkSizeData.postValue(0L)
  }


  override fun onSingleTaskEnd(progress: Int, max: Long, scanSize: Long) {

  }

  override fun onTreeItemClick(view: View?, item: TrashTree.TreeElement, position: Int) {
    // Group rows never open the dialog; only a leaf row whose data casts to TrashInfo reaches
    // showConfirmDialog.
    if (item.isGroup()) {
      if ((item.flags and 7) == 1) {
        getItemDesc(item)
      }
      return
    }
    try {
      val trashInfo = item.data as TrashInfo
      clearPresenter.showConfirmDialog(trashInfo)
      Logger.debug(tag, "onTreeElementClick, desc: " + trashInfo.desc)
    } catch (th: Throwable) {
      // Items that cannot be shown in the dialog are ignored
    }

  }

  override fun showSizes(junkSize: Long, count: Long) {
    // The count is ignored; only the junk size is posted.
    junkSizeData.postValue(junkSize)
  }

}

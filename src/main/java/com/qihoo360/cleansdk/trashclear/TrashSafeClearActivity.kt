/*
 * Shows the trash categories for the trash type passed in the intent as a tree with a pinned
 * header row, and lets the user either return the selected size to the caller (type 39) or confirm
 * and delete the selection. onCreate checks the type and builds the header row, the confirmation
 * bottom sheet and the view model, then observes three LiveData streams. Category lists flow into
 * showCategories, which builds the tree nodes and recomputes totalSize; clean-state changes drive
 * the cleaning dialog and the success sheet. totalSize is copied into cleanedSize when the
 * confirmation sheet opens, and that copy is what the success message reports.
 */
package com.qihoo360.cleansdk.trashclear

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import clean_100.BaseActivity
import clean_100.BinderLookup
import clean_100.Cancellable
import clean_100.ClearDialog
import clean_100.CheckListRow
import clean_100.CleanListAdapter
import clean_100.CleanUiUtils
import clean_100.CleaningDialog
import clean_100.Logger
import clean_100.R
import clean_100.SafeClearViewModel
import clean_100.ScanState
import clean_100.showCleanSuccessCoroutine
import clean_100.StatConfig
import clean_100.TitleViewStatus
import clean_100.TrashTree
import clean_100.TreeScrollListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo
import com.qihoo.cleandroid.sdk.utils.FormatUtils
import com.qihoo360.cleansdk.view.TitleView
import com.qihoo360.mobilesafe.ui.common.list.TreeView
import kotlinx.coroutines.launch

/**
 * 安全清理Activity
 */
class TrashSafeClearActivity : BaseActivity(), TrashTree.HeaderUpdateListener {

    private lateinit var titleView: TitleView
    private lateinit var cleaningDialog: CleaningDialog
    private lateinit var listTitle: CheckListRow
    private lateinit var rootView: View
    lateinit var bottomDialog: Cancellable
    lateinit var viewModel: SafeClearViewModel
    /**
     * Sum of the selected sizes, recomputed by every showCategories call; the clear button does
     * nothing while it is zero.
     */
    private var totalSize: Long = 0
    /**
     * Snapshot of totalSize taken when the confirmation sheet opens, so a later showCategories
     * recomputation does not change the amount shown as freed.
     */
    private var cleanedSize: Long = 0
    /**
     * Category of the row currently pinned in the header, set by updateHeaderView and read by the
     * header checkbox.
     */
    private var lastCategory: TrashCategory? = null
    /**
     * Created on the first showCategories call and dropped in onDestroy.
     */
    private var treeAdapter: TrashTree? = null
    private var listAdapter: CleanListAdapter? = null
    /**
     * Stays -1 when the extra is missing; 39 switches to the one-tap safe mode: safe category
     * list, header checkbox, and a returned result instead of deletion.
     */
    var trashType = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trash_safe_clear)
        trashType = intent.getIntExtra("trash_type", -1)
        // 类型不匹配
        if (StatConfig.titles().filter { it.key == trashType }.isEmpty()) {
            finish()
            return
        }
        titleView = findViewById(R.id.root)
        titleView.setActivity(this)
        CleanUiUtils.addMenuAndRefreshListener(titleView)
        rootView = findViewById(R.id.root1)
        rootView.setBackgroundColor(Color.WHITE)
        cleaningDialog = CleaningDialog(this)
        // The key was found above, so the !! relies on titles() returning the same entries on both
        // calls.
        val title = getString(StatConfig.titles()[trashType]!!)
        titleView.updateState(TitleViewStatus(true, title, false, true))
        // 分类头部
        listTitle = CheckListRow(context)
        val listTitleParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        listTitle.layoutParams = listTitleParams
        listTitle.setDividerVisible(false)
        listTitle.defaultHeight = CleanUiUtils.dpToPx(this, 40f)
        listTitle.setPadding(0, CleanUiUtils.dpToPx(this, 5f), 0, 0)
        listTitle.setLeftVisible(false)
        listTitle.setCheckBoxVisibility(View.VISIBLE)
        // The click only has an effect for type 39 and after a header row has been pinned.
        listTitle.setCheckBoxOnClickListener { onCheckBoxClick(it) }
        if (listAdapter == null) {
            listAdapter = CleanListAdapter(context, 0)
        }
        listAdapter?.showHeader = true
        val bottomSheetView = View.inflate(this, R.layout.dialog_bottom_sheet, null)
        val tvTitle = bottomSheetView.findViewById<TextView>(R.id.tv_bottom_sheet_title)
        val btnCancel = bottomSheetView.findViewById<Button>(R.id.btn_cancel)
        val btnEnsure = bottomSheetView.findViewById<Button>(R.id.btn_ensure)
        tvTitle.text = "删除后将无法恢复，是否删除？"
        btnEnsure.text = "删除"
        // The sheet's parent view exists only after setContentView, so BottomSheetBehavior.from
        // must come after it; the peek height is three quarters of the screen.
        bottomDialog = ClearDialog(this, R.style.dialog).apply {
            setContentView(bottomSheetView)
            setCanceledOnTouchOutside(true)
            val behavior = BottomSheetBehavior.from(bottomSheetView.parent as View)
            behavior.setPeekHeight(peekHeight)
        }
        btnCancel.setOnClickListener { onCancelClick(it) }
        btnEnsure.setOnClickListener { onEnsureClick(it) }
        // The adapter needs the view model before any category list arrives, so this precedes the
        // observers below.
        viewModel = CleanUiUtils.getViewModelProvider(this).get(SafeClearViewModel::class.java)
        viewModel.attachActivity(this)
        listAdapter?.viewModel = viewModel
        // 列表
        findViewById<TreeView>(R.id.trash_clear_tree)?.setOnHeaderUpdateListener(this)
        findViewById<TreeView>(R.id.trash_clear_tree)?.setOnScrollListener(TreeScrollListener(this))
        // 清理按钮
        findViewById<TextView>(R.id.tv_clear_button).setOnClickListener { onClearButtonClick(it) }
        // 扫描结果监控
        viewModel.categoriesLiveData.observe(this, ::onCategoriesChanged)
        viewModel.safeCategoriesLiveData.observe(this, ::onSafeCategoriesChanged)
        // 清理状态监控
        viewModel.state.observe(this, ::onCleanStateChanged)
    }

    override fun onDestroy() {
        super.onDestroy()
        // onCreate 提前结束时尚未初始化
        if (!::viewModel.isInitialized) {
            return
        }
        // viewModel is assigned after both dialogs in onCreate, so once it is initialized the
        // dialogs cancelled below are too.
        viewModel.release()
        treeAdapter = null
        bottomDialog.cancel()
        cleaningDialog.cancel()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is swallowed only while clearing; in every other state the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && viewModel.state.value == ScanState.CLEARING) {
            Toast.makeText(context, "清理中，请稍后重试~", Toast.LENGTH_SHORT).show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 returning OK with isWhitelistChanged set triggers a rescan; anything
        // else is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data?.getBooleanExtra("isWhitelistChanged", false) == true) {
                viewModel.refresh()
            }
        }
    }

    override fun getHeaderView(): View? {
        val categories = viewModel.categoriesLiveData.value
        // A leading "choose safe clean" entry is not counted. Example: [safe entry, A] gives 1, so
        // the header row is shown; [safe entry] alone gives 0, so there is no header.
        val categorySize = ((if (!categories.isNullOrEmpty() && categories[0].desc == context?.getString(R.string.choose_safe_clean)) {
            categories.subList(1, categories.size)
        } else {
            categories
        })?.size) ?: 0
        return when {
            categorySize > 0 -> listTitle
            else -> null
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    private fun onCheckBoxClick(view: View) {
        val category = lastCategory
        // The header checkbox selects the pinned category only in type 39; other types hide the
        // checkbox in updateHeaderView.
        if (category != null && trashType == 39) {
            viewModel.onCategoryChecked(category)
        }
    }

    val peekHeight: Int
        get() {
            // Integer division: a 2001 px screen gives 2001 - 500 = 1501 px.
            val height = BinderLookup.context.resources.displayMetrics.heightPixels
            return height - height / 4
        }

    fun setCleaningDialogShown(value: Boolean) {
        if (value) {
            cleaningDialog.show()
        } else {
            cleaningDialog.dismiss()
        }
    }

    private fun onCancelClick(view: View) {
        bottomDialog.cancel()
    }

    private fun onEnsureClick(view: View) {
        bottomDialog.cancel()
        // The sheet is closed first; the view model then clears the selection for this type and
        // reports progress through state.
        viewModel.clearSelectedInCategory(trashType)
    }

    private fun onClearButtonClick(view: View) {
        // Clicks are ignored during scanning or clearing, and also when nothing is selected.
        if (viewModel.state.value != ScanState.CHOOSE &&
                viewModel.state.value != ScanState.AFTER_CLEAR) {
            return
        }
        if (totalSize > 0) {
            // For type 39, state observers are removed so later state changes show no cleaning or
            // success dialog here; the caller receives the flag and the size as the result.
            if (trashType == 39) {
                // 一键清理，不需要提示
                viewModel.state.removeObservers(this)
                // 返回结果
                Intent().apply {
                    putExtra("safe_clean_key", true)
                    putExtra("safe_clean_size_key", totalSize)
                }.also { intent ->
                    Logger.log("TrashSafeClearActivity", "setResult:$totalSize")
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            } else {
                // 删除前需要确认
                cleanedSize = totalSize
                bottomDialog.show()
            }
        }
    }

    private fun onCleanStateChanged(state: ScanState?) {
        when (state) {
            ScanState.CLEARING -> {
                // 正在清理中
                setCleaningDialogShown(true)
            }
            ScanState.AFTER_CLEAR -> {
                // 清理结束
                setCleaningDialogShown(false)
                val successView = View.inflate(this, R.layout.dialog_clean_success, null)
                // The two parts of the formatted size are appended in order to build the message.
                val sizeArray = FormatUtils.getFormatSizeSource(cleanedSize)
                val tvSuccess = successView.findViewById<TextView>(R.id.tv_bottom_sheet_clean_success)
                tvSuccess.text = StringBuilder()
                        .append("删除成功，已释放")
                        .append(sizeArray[0])
                        .append(sizeArray[1])
                        .append("空间")
                        .toString()
                val dialog = ClearDialog(this, R.style.dialog)
                dialog.apply {
                    setContentView(successView)
                    setCanceledOnTouchOutside(true)
                    val behavior = BottomSheetBehavior.from(successView.parent as View)
                    behavior.setPeekHeight(peekHeight)
                    show()
                }
                // Launched in lifecycleScope, so the coroutine is cancelled when the activity is
                // destroyed.
                lifecycleScope.launch { showCleanSuccessCoroutine(dialog) }
            }
            else -> {

            }
        }
    }

    private fun onSafeCategoriesChanged(list: List<TrashCategory>) {
        // An empty safe list is ignored, leaving the previous tree as it is.
        if (list.isNotEmpty() && trashType == 39) {
            showCategories(list)
        }
    }

    private fun onCategoriesChanged(categories: List<TrashCategory>) {
        // The tree read its header in onCreate, before the list was posted; it reads it again now.
        findViewById<TreeView>(R.id.trash_clear_tree)?.setOnHeaderUpdateListener(this)
        // Keeps only categories whose type equals trashType; a non-empty input with no match still
        // reaches showCategories as an empty list, which resets the button.
        if (categories.isNotEmpty() && trashType != 39) {
            val list = ArrayList<TrashCategory>()
            for (category in categories) {
                if (category.type == trashType) {
                    list.add(category)
                }
            }
            showCategories(list)
        }
    }

    fun showCategories(categories: List<TrashCategory>) {
        // An empty list hides the header, empties the tree and leaves the button inactive.
        if (categories.isEmpty()) {
            listTitle.visibility = View.GONE
        } else {
            listTitle.visibility = View.VISIBLE
        }
        // The tree view and its adapter are wired only once, on the first call; later calls add
        // nodes under the same root.
        if (treeAdapter == null) {
            treeAdapter = TrashTree(BinderLookup.context)
            treeAdapter?.apply {
                findViewById<TreeView>(R.id.trash_clear_tree)?.takeIf {
                    treeView == null || it != null
                }?.let {
                    treeView = it
                }
            }
            treeAdapter?.treeView?.setMaxDepth(3)
            treeAdapter?.treeView?.setAdapter(listAdapter)
            treeAdapter?.treeView?.setOnTreeItemClickListener(viewModel)
        }
        val parent = treeAdapter?.treeView?.getRootNode(true)
        // Nodes go three levels deep to match setMaxDepth(3): category, then each TrashInfo, then
        // any entries in its bundle's "subList".
        for (category in categories) {
            val categoryNode = treeAdapter?.createNode(category, parent, false, true)
            category.trashInfoList?.forEach { trashInfo: TrashInfo ->
                var infoNode: TrashTree.TreeElement? = null
                if (treeAdapter != null) {
                    // Info nodes are created through treeView, while category and sub nodes are
                    // created through treeAdapter.
                    infoNode = treeAdapter?.treeView?.createNode(trashInfo, categoryNode, false, true)
                }
                trashInfo.bundle.getParcelableArrayList<TrashInfo>("subList")?.forEach { sub ->
                    treeAdapter?.createNode(sub, infoNode, false, false)
                }
            }
        }
        treeAdapter?.treeView?.refreshVisibleNodes()
        listAdapter?.refresh()
        // 总大小 (for 39 the leading safe row already holds the rows listed after it)
        totalSize = categories.sumOf { if (it.selectedSize > 0 && (trashType != 39 || it.type == 39)) it.selectedSize else 0L }
        // A positive total activates the button and shows the size in it; otherwise the button
        // reverts to a plain inactive "删除".
        if (totalSize > 0) {
            val sizeArray = FormatUtils.getFormatSizeSource(totalSize)
            when (trashType) {
                39 -> {
                    findViewById<TextView>(R.id.tv_clear_button).text = StringBuilder()
                            .append("一键放心清理(")
                            .append(sizeArray[0])
                            .append(sizeArray[1])
                            .append(')')
                            .toString()
                }
                else -> {
                    findViewById<TextView>(R.id.tv_clear_button).text = StringBuilder()
                            .append("删除(")
                            .append(sizeArray[0])
                            .append(sizeArray[1])
                            .append(')')
                            .toString()
                }
            }
            findViewById<TextView>(R.id.tv_clear_button).background =
                    CleanUiUtils.getDrawableCompat(BinderLookup.context.resources, R.drawable.clear_button_activate)
        } else {
            findViewById<TextView>(R.id.tv_clear_button).text = "删除"
            findViewById<TextView>(R.id.tv_clear_button).background =
                    CleanUiUtils.getDrawableCompat(BinderLookup.context.resources, R.drawable.clear_button_inactivate)
        }
    }

    override fun updateHeaderView(header: View?, firstVisibleGroupPos: Int) {
        try {
            // Negative positions and an empty list are skipped; any failure, such as an item whose
            // data is not a TrashCategory, is logged and swallowed below.
            if (firstVisibleGroupPos >= 0 && listAdapter?.listAdapter?.count != 0) {
                val titleView = header as CheckListRow
                val element = listAdapter?.listAdapter?.getItem(firstVisibleGroupPos)
                if (element is TrashTree.TreeElement) {
                    val category = element.data as TrashCategory
                    // 展开状态
                    if (element.isExpanded) {
                        titleView.setExpanded()
                    } else {
                        titleView.setCollapsed()
                    }
                    // Remembered so the header checkbox acts on the category currently pinned.
                    lastCategory = category
                    // 文字
                    titleView.text = category.desc
                    // 勾选框状态
                    if (trashType == 39) {
                        titleView.setCheckBoxVisibility(View.VISIBLE)
                    } else {
                        titleView.setCheckBoxVisibility(View.GONE)
                    }
                    // The checked state is set even when the checkbox is hidden.
                    titleView.setChecked(category.isSelectedAll)
                    // 右侧大小
                    titleView.setRightTextColor(resources.getColor(R.color.common_font_color_dark))
                    // 已选大小/总大小
                    titleView.setRightText("${FormatUtils.formatTrashSize(category.selectedSize)}/${FormatUtils.formatTrashSize(category.size)}")
                }
            }
        } catch (e: Throwable) {
            // A throwable without a message is logged as an empty string.
            Logger.log("updatePinnedHeader", e.message ?: "")
        }
    }
}

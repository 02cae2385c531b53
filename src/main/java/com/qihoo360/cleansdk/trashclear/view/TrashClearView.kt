/*
 * Drives a trash scan through a view model and switches its child views among three layouts:
 * scanning, scan-finished and nothing-to-clean. Construction inflates the layout, binds the child
 * views, creates the view model, and then registers click handlers and value callbacks, in that
 * order. Page-status changes pick the finished or no-trash layout. Size and file-name updates
 * write into shared text views, gated by the scanFinish flag and the current page status. Each
 * click reports a button name to StatsReporter, then starts or stops scanning or opens
 * TrashClearActivity; starting a scan first checks storage permissions.
 */
package com.qihoo360.cleansdk.trashclear.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import clean_101.PermissionRequester
import clean_101.DrawableIds
import clean_101.ViewIds
import clean_101.LayoutIds
import clean_101.BackgroundStatus
import clean_101.AnimationIds
import clean_101.PageStatus
import clean_101.StringIds
import clean_101.AnalyticsSession
import clean_101.PluginEnvironment
import clean_101.LottieHelper
import clean_101.SizeFormatter
import clean_101.StatsReporter
import clean_101.Logger
import clean_101.TrashClearViewModel

import com.qihoo.cleandroid.sdk.utils.SharedPrefUtils
import com.qihoo360.cleansdk.trashclear.TrashClearActivity

class TrashClearView : FrameLayout,
    View.OnClickListener {

    /**
     * True once the finished layout shows and false when a scan starts; while true, selected-size
     * updates stop overwriting the stored total shown by setCleanBackground.
     */
    private var scanFinish = false
    /**
     * Set by showNoTrash and not cleared in this class; it only decides whether a start click is
     * reported as "reScanBtn" or "scanBtn".
     */
    private var rescan = false
    /**
     * Copied from vm.selectedSafeSize on entering CHOOSE; nothing else in this class reads it.
     */
    private var selectedSize = 0L
    /**
     * Created in initData, which the constructor runs before initListener, so every observer and
     * click handler can use it.
     */
    private lateinit var vm: TrashClearViewModel

    private lateinit var btnStartScan: ImageView
    private lateinit var btnStopScan: ImageView
    private lateinit var cleanBg: ConstraintLayout
    private lateinit var ivLoading: ImageView
    private lateinit var btnGo2Clear : LinearLayout
    private lateinit var tvfindTrash: LinearLayout
    private lateinit var tvGo2Clear: TextView
    private lateinit var findScaningFile: LinearLayout
    private lateinit var ivScanLogo: ImageView
    private lateinit var tvClearTrash: TextView
    private lateinit var tvScaningName: TextView
    private lateinit var trashSize: TextView
    private lateinit var trashUnit: TextView
    private lateinit var manualSortingCleaning: LinearLayout
    /**
     * Null until the first scan; each showScanning replaces it with a new helper, so stopLottie
     * only reaches the latest one.
     */
    private var lottieAnimationHelper: LottieHelper? = null
    private lateinit var trashSizeContainer: LinearLayout

    /**
     * The no-argument form inflates against the plugin application context, so the view can be
     * built without a host context.
     */
    constructor() : this(PluginEnvironment.pluginAppContext, null, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // initView must assign the lateinit views and initData must create vm before initListener
        // attaches listeners and observers to them.
        initView(LayoutInflater.from(context).inflate(LayoutIds.lite_trash_clear_view, this))
        initData()
        initListener()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    /**
     * Only CHOOSE and AFTER_CLEAR change the layout; any other status, including LOADING, leaves
     * the current views as they are.
     */
    private fun changePageStatus(status: PageStatus) {
        Logger.log("TrashClearActivity", "changePageStatus:$status")
        when (status) {
            PageStatus.CHOOSE -> {
                // Throws if the selected size has no value yet, so the view model must set it
                // before it switches to CHOOSE.
                selectedSize = vm.selectedSafeSize.value!!
                // A total of exactly 0 bytes shows the no-trash layout with the clean hint; any
                // other total shows the finished layout.
                if (vm.trashSize.value == 0L) {
                    showNoTrash(resources.getString(StringIds.clear_clean))
                } else {
                    showScanFinished()
                }
            }
            PageStatus.AFTER_CLEAR -> {
                showNoTrash(resources.getString(StringIds.clear_finish))
            }
            else -> {
            }
        }

    }


    private fun initData() {
        vm = TrashClearViewModel()
    }

    private fun initListener() {
        btnStartScan.setOnClickListener(this)
        btnStopScan.setOnClickListener(this)
        ivScanLogo.setOnClickListener(this)
        manualSortingCleaning.setOnClickListener(this)
        btnGo2Clear.setOnClickListener(this)
        vm.pageStatus.observe1 { changePageStatus(it) }

        vm.trashSize.observe1 {
            // The running total is shown only while the page is LOADING; after that the size text
            // belongs to the selected-size callback or to setCleanBackground.
            if (vm.pageStatus.value != PageStatus.LOADING) return@observe1
            // The formatter result is read as a pair: element 0 is the number text and element 1
            // is the unit text.
            SizeFormatter.format(it).apply {
                trashSize.text = this[0]
                trashUnit.text = this[1]
            }
        }
        vm.selectedSafeSize.observe1 {
            // Selected-size updates reach the screen only before the finished layout appears and
            // outside CLEARING, so a late update cannot replace the stored total.
            if (vm.pageStatus.value != PageStatus.CLEARING && !scanFinish) {
                SizeFormatter.format(it).apply {
                    trashSize.text = this[0]
                    trashUnit.text = this[1]
                }
            }
        }
        vm.scanFileName.observe1 {
            tvScaningName.text = it
        }

        // When the view model reports a running scan at construction, the scanning layout is
        // shown; showScanning also calls resetScan and startScan on the view model.
        if (vm.isScanning()) {
            showScanning()
        }
    }


    private fun initView(view: View) {
        cleanBg = view.findViewById(ViewIds.root)
        ivLoading = view.findViewById(ViewIds.iv_loading)
        btnStartScan = view.findViewById(ViewIds.btn_start_scan)
        btnStopScan = view.findViewById(ViewIds.btn_stop_scan)
        btnGo2Clear = view.findViewById(ViewIds.btn_goto_clear)
        tvGo2Clear = view.findViewById(ViewIds.tv_goto_clear)
        tvfindTrash = view.findViewById(ViewIds.ll_find_trash)
        findScaningFile = view.findViewById(ViewIds.ll_scaning_file)
        trashSizeContainer = view.findViewById(ViewIds.ll_trash_size)
        trashSize = view.findViewById(ViewIds.tv_trash_size)
        trashUnit = view.findViewById(ViewIds.tv_trash_unit)
        ivScanLogo = view.findViewById(ViewIds.iv_scan_logo)
        tvClearTrash = view.findViewById(ViewIds.tv_clear_trash)
        tvScaningName = view.findViewById(ViewIds.tv_scaning_name)
        manualSortingCleaning = view.findViewById(ViewIds.ll_manual_sorting_cleaning)
    }

    /**
     * Shows the total saved under "pref_scan_last_size" (0 if none was stored) rather than a live
     * view-model value, and sets scanFinish so the selected-size callback stops writing over it.
     */
    private fun setCleanBackground() {
        trashSizeContainer.visibility = View.VISIBLE
        scanFinish = true
        val trashSizeInBytes = SharedPrefUtils.getLong(PluginEnvironment.context, "pref_scan_last_size", 0L)
        SizeFormatter.format(trashSizeInBytes).apply {
            trashSize.text = this[0]
            trashUnit.text = this[1]
        }
        // The same finish color is used for the background and for the go-to-clear label text.
        val bgColor = vm.backgroundColor(BackgroundStatus.FINISH)
        cleanBg.setBackgroundColor(bgColor)
        tvGo2Clear.setTextColor(bgColor)

    }

    /**
     * Each call builds a new helper on ivLoading, and the field then points at the new helper.
     */
    private fun showLottie() {
        lottieAnimationHelper = LottieHelper().apply {
            setup(ivLoading, "lottie", AnimationIds.lite_scan)
        }
        lottieAnimationHelper?.start()
    }

    /**
     * Marks the next start click as a rescan and hides every scan and result control. It then
     * shows the finish image with the given hint, turns the start button into the rescan image and
     * ends the animation.
     */
    private fun showNoTrash(hint: String) {
        rescan = true
        cleanBg.setBackgroundColor(vm.backgroundColor(BackgroundStatus.NO_TRASH))
        tvfindTrash.visibility = View.GONE
        trashSizeContainer.visibility = View.GONE
        btnStopScan.visibility = View.GONE
        findScaningFile.visibility = View.GONE
        manualSortingCleaning.visibility = View.GONE
        btnGo2Clear.visibility = View.GONE
        ivScanLogo.visibility = View.VISIBLE
        ivScanLogo.setImageResource(DrawableIds.clear_finish_iv)
        tvClearTrash.visibility = View.VISIBLE
        tvClearTrash.text = hint
        btnStartScan.visibility = View.VISIBLE
        btnStartScan.setImageResource(DrawableIds.rescan_btn)
        stopLottie()

    }

    /**
     * setCleanBackground shows the size row with the stored total. The rest of this method hides
     * the scan controls and shows the find-trash text and both action buttons.
     */
    private fun showScanFinished() {
        setCleanBackground()
        ivScanLogo.visibility = View.GONE
        tvClearTrash.visibility = View.GONE
        btnStartScan.visibility = View.GONE
        btnStopScan.visibility = View.GONE
        findScaningFile.visibility = View.GONE
        tvfindTrash.visibility = View.VISIBLE
        manualSortingCleaning.visibility = View.VISIBLE
        btnGo2Clear.visibility = View.VISIBLE
        stopLottie()
    }

    /**
     * Resets and starts the scan before switching the layout, and clears scanFinish so live sizes
     * show again. The animation starts last, after ivLoading is made visible.
     */
    private fun showScanning() {
        scanFinish = false
        vm.resetScan()
        vm.startScan()
        cleanBg.setBackgroundColor(vm.backgroundColor(BackgroundStatus.SCANNING))
        ivScanLogo.visibility = View.GONE
        tvClearTrash.visibility = View.GONE
        btnStartScan.visibility = View.GONE
        manualSortingCleaning.visibility = View.GONE
        btnGo2Clear.visibility = View.GONE
        tvfindTrash.visibility = View.VISIBLE
        trashSizeContainer.visibility = View.VISIBLE
        btnStopScan.visibility = View.VISIBLE
        findScaningFile.visibility = View.VISIBLE
        ivLoading.visibility = View.VISIBLE
        showLottie()
    }

    /**
     * Works before any animation exists, because the helper stays null until showLottie runs;
     * ivLoading is hidden in either case.
     */
    private fun stopLottie() {
        ivLoading.visibility = View.GONE
        lottieAnimationHelper?.stop()

    }

    // Finds the first non-paused activity through the ActivityThread's activity records.
    private fun findResumedActivity(): Activity? {
        // Reads the ActivityThread's private activity map by reflection; any lookup or cast
        // failure is printed, and the method then returns null.
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null)
            val activitiesField = activityThreadClass.getDeclaredField("mActivities")
            activitiesField.isAccessible = true
            val activities = activitiesField.get(activityThread) as Map<*, *>
            for (activityRecord in activities.values) {
                // Records are checked in the map's iteration order, and the first one whose paused
                // flag is false is returned.
                val activityRecordClass: Class<*> = activityRecord!!::class.java
                val pausedField = activityRecordClass.getDeclaredField("paused")
                pausedField.isAccessible = true
                if (!pausedField.getBoolean(activityRecord)) {
                    val activityField = activityRecordClass.getDeclaredField("activity")
                    activityField.isAccessible = true
                    return activityField.get(activityRecord) as Activity
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Dispatches on the clicked view by identity; ivScanLogo has this listener too but matches no
     * branch, so a click on it does nothing.
     */
    override fun onClick(v: View?) {

        if (v == btnStartScan) {

            val mPermissions: Array<String> =
                arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // Stays true below API level M, where no runtime check is made here, so the scan
            // starts at once.
            var allGranted = true
            Build.VERSION.SDK_INT.takeIf { it >= Build.VERSION_CODES.M }?.let {
                val pm = PluginEnvironment.pluginAppContext.packageManager
                val packageName = PluginEnvironment.pluginAppContext.packageName
                // Checked against the plugin app's package; one denied permission is enough to
                // make allGranted false.
                allGranted = mPermissions.none { perm ->
                    pm.checkPermission(perm, packageName) == PackageManager.PERMISSION_DENIED
                }
                // When a permission is denied, no scan starts on this click; the request goes out
                // with code 1000, and the user has to tap again.
                if (!allGranted) {
                    // Falls back to the card's own activity when the lookup fails.
                    val activity = findResumedActivity() ?: context as? Activity
                    activity?.let { PermissionRequester.request(it, mPermissions, 1000) }
                }
            }
            if (allGranted) {


                // Only the reported button name differs; both paths then start scanning.
                if (rescan) {
                    StatsReporter.report(AnalyticsSession.instance.sessionId(),
                        bundle = Bundle().apply {
                            putString("Button", "reScanBtn")
                        })

                } else {
                    StatsReporter.report(AnalyticsSession.instance.sessionId(),
                        bundle = Bundle().apply {
                            putString("Button", "scanBtn")
                        })
                }
                showScanning()
            }


        } else if (v == btnStopScan) {
            StatsReporter.report(AnalyticsSession.instance.sessionId(),
                bundle = Bundle().apply {
                    putString("Button", "stopScanBtn")
                })
            // Stops the scan and the animation but leaves the layout as it is; the page changes
            // only when the view model publishes a new status.
            vm.stopScan()
            stopLottie()
        } else if (v == btnGo2Clear) {
            StatsReporter.report(AnalyticsSession.instance.sessionId(),
                bundle = Bundle().apply {
                    putString("Button", "cleanBtn")
                })
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context, which is not an activity. The "state" extra of "clear" sets
            // this entry apart from the file-detail entry below, which sends no extra.
            val intent = Intent(
                PluginEnvironment.pluginAppContext,
                TrashClearActivity::class.java
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("state", "clear")
            PluginEnvironment.pluginAppContext.startActivity(intent)

        } else if (v == manualSortingCleaning) {
            StatsReporter.report(AnalyticsSession.instance.sessionId(),
                bundle = Bundle().apply {
                    putString("Button", "fileDetailBtn")
                })

            val intent = Intent(
                PluginEnvironment.pluginAppContext,
                TrashClearActivity::class.java
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            PluginEnvironment.pluginAppContext.startActivity(intent)
        }
    }


    /**
     * Only forwards to the superclass; a visibility change starts no work in this view.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }
}

/*
 * Runs a trash scan-and-clean page. It builds one list row per entry of a shared category map,
 * binds those rows to a RecyclerView, and reacts to six LiveData streams from a ClearViewModel.
 * Every page-state change goes through onPageStatusChanged, which stores the state in pageStatus,
 * hides the header with resetViews, and then shows the views, colors, animation and progress bar
 * that state uses. It also sends a stat event when the scan ends, when cleaning starts and when
 * cleaning ends. Sizes are split into a number and a unit shown in two text views. A detail page
 * is opened for a result that comes back through onActivityResult, and a result page is started
 * when the coroutines call for it.
 */
package com.qihoo360.cleansdk.trashclear;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.LifecycleOwnerKt;

import clean_100.AnimatedImageController;
import clean_100.StatServiceHolder;
import clean_100.ActivityResultCoroutineKt;
import clean_100.BaseActivity;
import clean_100.BinderLookup;
import clean_100.ChangePageStatusCoroutineKt;
import clean_100.ChangePageStatusDoneCoroutineKt;
import clean_100.ClearStatus;
import clean_100.ClearViewModel;
import clean_100.ClickCleanButtonCoroutineKt;
import clean_100.CleanUiUtils;
import clean_100.IStatService;
import clean_100.ItemCheckListener;
import clean_100.ItemClickListener;
import clean_100.Logger;
import clean_100.R;
import clean_100.RepeatPointCoroutineKt;
import clean_100.ScanModeIds;
import clean_100.ScanState;
import clean_100.StatConfig;
import clean_100.StatKeys;
import clean_100.StatWrapperClient;
import clean_100.StringResourceIds;
import clean_100.TitleViewStatus;
import clean_100.TrashItemInfo;
import clean_100.TrashListAdapter;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.qihoo.cleandroid.sdk.utils.SharedPrefUtils;
import com.qihoo360.cleansdk.view.TitleView;
import com.qihoo360.mobilesafe.ui.common.bar.CleanProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class TrashClearActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate from the layout's title view. Every later use checks it and throws an
     * uninitialized-property exception if it is still null.
     */
    public TitleView titleView;
    /**
     * Null until onCreate fetches it from the view model provider. Every lifecycle callback, click
     * and key handler reads it and throws if it is missing, so it must be set before any of them
     * run.
     */
    public ClearViewModel viewModel;
    /**
     * Holds the last state handed to onPageStatusChanged. Each TrashItemInfo built by onCreate or
     * updateCategories takes this value as its status. It starts as LOADING, so the first
     * placeholder rows carry that state.
     */
    public ScanState pageStatus = ScanState.LOADING;
    /**
     * Holds the rows shown by the list. onCreate fills it with placeholders, and updateCategories
     * clears and refills it with one entry per category-map key. updateItemsStatus restamps each
     * row and pushes the list to the adapter.
     */
    public List<TrashItemInfo> trashItems = new ArrayList<>();
    public TrashListAdapter trashListAdapter;
    /**
     * Stays null until playLottie first runs with a known name. Until then stopLottie does
     * nothing.
     */
    public AnimatedImageController lottieAnimation;
    /**
     * Set when the cleaning case of onPageStatusChanged first runs and cleared by the clean-over
     * case. Between the two, a repeated cleaning state is ignored, so the stat event, view setup
     * and animation are not repeated.
     */
    public boolean isCleaning;
    /**
     * Copied from the model's selected size when the scan ends, or taken from the detail page's
     * result extra when that page reports a successful clear.
     */
    public long selectedSize;
    /**
     * Maps view ids to the views found for them. findCachedView fills it lazily, and only
     * successful lookups are stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * These static accessors, like the other static wrappers below that take the activity as a
     * parameter, only read a field or forward to an instance method. They add no logic of their
     * own.
     */
    public static final long getSelectedSize(TrashClearActivity activity) {
        return activity.selectedSize;
    }

    public static final ScanState getPageStatus(TrashClearActivity activity) {
        return activity.pageStatus;
    }

    public static final ClearViewModel getViewModel(TrashClearActivity activity) {
        return activity.viewModel;
    }

    /**
     * Looks a view up once by id and keeps it for later calls.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        // A null result from findViewById is not put in the cache. An id missing from the layout
        // is therefore searched again on every call, and the method returns null each time.
        if (view == null) {
            view = findViewById(id);
            if (view == null) {
                view = null;
            } else {
                cache.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_trash_clear);
        // The top header keeps its left, right and bottom padding and gets the status bar height
        // as its top padding, so its content sits below the status bar. The view is only padded
        // when the layout has it.
        ViewGroup topLayout = (ConstraintLayout) this.findCachedView(R.id.cl_top);
        if (topLayout != null) {
            topLayout.setPadding(
                    this.findCachedView(R.id.cl_top).getPaddingLeft(),
                    CleanUiUtils.getStatusBarHeight(this),
                    this.findCachedView(R.id.cl_top).getPaddingRight(),
                    this.findCachedView(R.id.cl_top).getPaddingBottom());
        }

        // mContext comes from BaseActivity. A null value fails here, before the adapter is built
        // with it.
        Context context = this.mContext;
        Intrinsics.checkNotNullExpressionValue(context, "mContext");
        // The adapter is built over trashItems while the list is still empty. The category loop
        // further down fills it with placeholder rows.
        this.trashListAdapter = new TrashListAdapter(context, this.trashItems, R.layout.adapter_trash_item);
        ((RecyclerView) this.findCachedView(R.id.rv_trash_list)).setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.VERTICAL, false));
        RecyclerView trashList = (RecyclerView) this.findCachedView(R.id.rv_trash_list);
        TrashListAdapter adapter = this.trashListAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("trashListAdapter");
            throw null;
        }
        trashList.setAdapter(adapter);
        // The title is looked up directly rather than through the view cache, and it is given this
        // activity before the menu and refresh listener are attached.
        TitleView foundTitleView = (TitleView) this.findViewById(R.id.titleView);
        foundTitleView.setActivity(this);
        Intrinsics.checkNotNullExpressionValue(foundTitleView, "it");
        CleanUiUtils.addMenuAndRefreshListener(foundTitleView);
        this.titleView = foundTitleView;
        TitleView title = this.titleView;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleView");
            throw null;
        }

        // Sets the initial title text and flags before any page state arrives. The state-specific
        // handlers later change only the refresh, menu and back-title visibility.
        title.updateState(new TitleViewStatus(false, "手机清理", true, true));
        // No animation has been created yet, so stopLottie does nothing on a fresh start.
        // resetViews then hides every header view, and loadTrashData starts the repeat coroutine
        // before the view model is fetched.
        this.stopLottie();
        this.resetViews();
        this.loadTrashData();
        // The model is attached to this activity before the category rows are built and before any
        // observer is registered.
        this.viewModel = CleanUiUtils.getViewModelProvider(this).get(ClearViewModel.class);
        ClearViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        model.attachActivity(this);

        // Adds one placeholder row per category-map entry, in the map's iteration order, each with
        // size 0 and the current pageStatus. Its desc is the string resource named by the entry's
        // value. For example, a map with two entries gives two zero-size rows.
        for (Map.Entry<Integer, Integer> entry : StatConfig.instance.getCategoryMap().entrySet()) {
            int type = entry.getKey();
            TrashCategory category = new TrashCategory(type);
            category.desc = this.getString(entry.getValue());
            category.size = 0L;
            this.trashItems.add(new TrashItemInfo(this.pageStatus, category));
        }

        // This activity handles all three clicks, and onClick tells them apart by comparing the
        // clicked view with the cached views.
        this.findCachedView(R.id.iv_clean_button).setOnClickListener(this);
        this.findCachedView(R.id.tv_trash_detail).setOnClickListener(this);
        this.findCachedView(R.id.tv_stop_scan).setOnClickListener(this);
        TrashListAdapter listAdapter = this.trashListAdapter;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("trashListAdapter");
            throw null;
        }
        // The item click and check listeners both receive this activity.
        listAdapter.setItemClickListener(new ItemClickListener(this));
        listAdapter = this.trashListAdapter;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("trashListAdapter");
            throw null;
        }
        listAdapter.setCheckListener(new ItemCheckListener(this));

        ClearViewModel stateModel = this.viewModel;
        if (stateModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        // Each observer is bound to this activity's lifecycle and forwards to a static handler. As
        // wired here, getJunkSize feeds onSelectedSizeChanged and getSelectedSize feeds
        // onClearedSizeChanged.
        stateModel.getState().observe(this, value -> onPageStatusChanged(this, value));

        ClearViewModel junkSizeModel = this.viewModel;
        if (junkSizeModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        junkSizeModel.getJunkSize().observe(this, value -> onSelectedSizeChanged(this, value));

        ClearViewModel selectedSizeModel = this.viewModel;
        if (selectedSizeModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        selectedSizeModel.getSelectedSize().observe(this, value -> onClearedSizeChanged(this, value));

        ClearViewModel categoriesModel = this.viewModel;
        if (categoriesModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        // Category lists from the model replace the placeholder rows through onTrashListChanged,
        // which ignores empty lists.
        categoriesModel.getCategories().observe(this, value -> onTrashListChanged(this, value));

        ClearViewModel progressModel = this.viewModel;
        if (progressModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        // Scan progress and clearing progress both drive the same progress bar through two
        // handlers that behave the same way.
        progressModel.getProgress().observe(this, value -> onProgressChanged(this, value));

        ClearViewModel clearingProgressModel = this.viewModel;
        if (clearingProgressModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        clearingProgressModel.getClearingProgress().observe(this, value -> onClearProgressChanged(this, value));

        // Opened while the shared clearer is idle with no scan result (not from the card's scan),
        // the page starts the scan itself.
        if (stateModel.getState().getValue() == ScanState.LOADING && stateModel.getClearPresenter().clearer.getStatus() == 0) {
            stateModel.startScan();
        }

        // When the launching intent carries the extra state equal to "clear", the back title is
        // hidden and clickCleanButtonCoroutine is started at once. A missing extra or any other
        // value skips this block.
        String state = this.getIntent().getStringExtra("state");
        if (Intrinsics.areEqual(state, "clear")) {
            TitleView actionTitle = this.titleView;
            if (actionTitle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("titleView");
                throw null;
            }
            actionTitle.setBackTitleVisible(false);
            // The empty context and the default start leave this on
            // the lifecycle scope's own dispatcher.
            BuildersKt.launch(
                    LifecycleOwnerKt.getLifecycleScope(this),
                    EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> ClickCleanButtonCoroutineKt.clickCleanButtonCoroutine(this, continuation));
        }
    }

    @Override
    public void onResume() {
        // Each time the page comes back to the foreground, a scan left in WAIT state is resumed.
        // onPause unregisters the model's callbacks.
        String tag = "TrashClearActivity";
        Logger.logInfo(tag, "onResume");
        ClearViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        if (model.getState().getValue() == ScanState.WAIT) {
            model = this.viewModel;
            if (model == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
            }

            model.resumeScan();
        }

        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ClearViewModel model;
        // The request code chooses the branch. Code 2 is the one openSafeClearActivity uses. Any
        // other code only runs the base handling.
        switch (requestCode) {
            case 1:
                // A cancelled result, or one without data, changes
                // nothing.
                if (resultCode == RESULT_OK) {
                    boolean whiteListChange = false;
                    if (data != null) {
                        whiteListChange = data.getBooleanExtra("isWhitelistChanged", false);
                    }

                    // Only a reported whitelist change makes the model refresh. If the extra is
                    // missing, it defaults to false and nothing happens.
                    if (whiteListChange) {
                        model = this.viewModel;
                        if (model == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("vm");
                            throw null;
                        }

                        model.refresh();
                    }
                }
                break;
            // The detail page's result counts only when it reports at least one successful clear.
            // Only then is its size extra stored in selectedSize and activityResultCoroutine
            // launched. If the size extra is missing, the stored size is 0.
            case 2:
                if (resultCode == RESULT_OK) {
                    boolean hasOneClearSuccessFul = false;
                    if (data != null) {
                        hasOneClearSuccessFul = data.getBooleanExtra("safe_clean_key", false);
                    }

                    long selectedSizeTmp = 0L;
                    if (data != null) {
                        selectedSizeTmp = data.getLongExtra("safe_clean_size_key", 0L);
                    }

                    if (hasOneClearSuccessFul) {
                        this.selectedSize = selectedSizeTmp;
                        String tag = "TrashClearActivity";
                        Logger.logInfo(tag, Intrinsics.stringPlus("onActivityResult选中的文件大小：",
                                Long.valueOf(this.selectedSize)));
                        BuildersKt.launch(
                                LifecycleOwnerKt.getLifecycleScope(this),
                                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                (scope, continuation) -> ActivityResultCoroutineKt.activityResultCoroutine(this, continuation));
                    }
                }
        }

    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared with the cached views. The stop link cancels the scan, the
        // clean button calls rescan, and the detail link opens the detail page with trash type 39.
        if (Intrinsics.areEqual(v, this.findCachedView(R.id.tv_stop_scan))) {
            ClearViewModel model = this.viewModel;
            if (model == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
            }

            model.cancelScanning();
        } else if (Intrinsics.areEqual(v, this.findCachedView(R.id.iv_clean_button))) {
            ClearViewModel model = this.viewModel;
            if (model == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
            }

            model.rescan();
        } else if (Intrinsics.areEqual(v, this.findCachedView(R.id.tv_trash_detail))) {
            this.openSafeClearActivity(39);
        }

    }

    /**
     * Starts the detail page with request code 2, so its outcome comes back in the code-2 branch
     * of onActivityResult. The model's callbacks are then unregistered while this page is covered.
     */
    public final void openSafeClearActivity(int type) {
        Intent intent = new Intent();
        intent.setClass(this, TrashSafeClearActivity.class);
        intent.putExtra("trash_type", type);
        this.startActivityForResult(intent, 2);
        ClearViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        model.unregisterCallbacks();
    }

    public static final void startSafeClearActivity(TrashClearActivity activity, int type) {
        activity.openSafeClearActivity(type);
    }

    public final void loadTrashData() {
        // Here only start is the default, so the coroutine is pinned to the main dispatcher. It
        // is launched again on every entry to the scanning or clearing states.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(this),
                Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, continuation) -> RepeatPointCoroutineKt.repeatPointCoroutine(this, continuation));
    }

    /**
     * The controller reference is kept after stopping. A later playLottie call with an
     * unrecognized name plays this same controller again.
     */
    public final void stopLottie() {
        AnimatedImageController animation = this.lottieAnimation;
        if (animation != null) {
            animation.stop();
        }
    }

    /**
     * Common base for every page state. It hides all header views, clears the
     * process text and zeroes the bar. Each state then shows only its own views.
     */
    public final void resetViews() {
        ((TextView) this.findCachedView(R.id.tv_status_process)).setText("");
        this.findCachedView(R.id.tv_trash_text).setVisibility(View.GONE);
        this.findCachedView(R.id.tv_trash_size).setVisibility(View.GONE);
        this.findCachedView(R.id.tv_trash_unit).setVisibility(View.GONE);
        this.findCachedView(R.id.tv_stop_scan).setVisibility(View.GONE);
        this.findCachedView(R.id.tv_trash_cleared_size).setVisibility(View.GONE);
        this.findCachedView(R.id.tv_trash_cleared_unit).setVisibility(View.GONE);
        this.findCachedView(R.id.tv_status_process).setVisibility(View.GONE);
        this.findCachedView(R.id.tv_status_description).setVisibility(View.GONE);
        this.findCachedView(R.id.tv_trash_detail).setVisibility(View.GONE);
        this.findCachedView(R.id.iv_clean_button).setVisibility(View.GONE);
        this.findCachedView(R.id.iv_clean_finish).setVisibility(View.GONE);
        this.findCachedView(R.id.iv_clean_no_selected).setVisibility(View.GONE);
        this.findCachedView(R.id.iv_wave_bg).setVisibility(View.GONE);
        this.findCachedView(R.id.iv_loading).setVisibility(View.GONE);
        ((CleanProgressBar) this.findCachedView(R.id.progress_bar)).setProgress(0);
        this.findCachedView(R.id.progress_bar).setVisibility(View.GONE);
    }

    /**
     * Finish view with the FINISH color as the header background. It shows the selected size, an
     * underlined detail link and the clean button. The model's selected size must be non-null
     * here, or the null check throws.
     */
    public static final void showFinishState(TrashClearActivity activity) {
        activity.resetViews();
        ClearViewModel model = activity.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        int color = model.getSizeColor(ClearStatus.FINISH);
        activity.findCachedView(R.id.cl_top).setBackgroundColor(color);
        ((TextView) activity.findCachedView(R.id.iv_clean_button)).setTextColor(color);
        activity.findCachedView(R.id.tv_trash_size).setVisibility(View.VISIBLE);
        activity.findCachedView(R.id.tv_trash_unit).setVisibility(View.VISIBLE);
        activity.findCachedView(R.id.iv_wave_bg).setVisibility(View.VISIBLE);
        model = activity.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        Object totalSize = model.getSelectedSize().getValue();
        Intrinsics.checkNotNull(totalSize);
        Intrinsics.checkNotNullExpressionValue(totalSize, "vm.selectedSafeSize.value!!");
        // The formatter returns a pair: index 0 goes to the size view and index 1 to the unit
        // view. The same split is used everywhere a size is shown.
        String[] sourceSize = FormatUtils.getFormatSizeSource(((Number) totalSize).longValue());
        ((TextView) activity.findCachedView(R.id.tv_trash_size)).setText(sourceSize[0]);
        ((TextView) activity.findCachedView(R.id.tv_trash_unit)).setText(sourceSize[1]);
        activity.findCachedView(R.id.tv_trash_detail).setVisibility(View.VISIBLE);
        SpannableString content = new SpannableString(activity.getString(StringResourceIds.check_trash_detail));
        // The underline covers the whole text so it
        // reads as a link.
        content.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) activity.findCachedView(R.id.tv_trash_detail)).setText(content);
        activity.findCachedView(R.id.iv_clean_button).setVisibility(View.VISIBLE);
        TitleView title = activity.titleView;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleView");
            throw null;
        }
        title.setRefreshVisible(true);
        title = activity.titleView;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleView");
            throw null;
        }
        title.setMenuVisible(true);
        activity.stopLottie();
    }

    /**
     * No-trash view with the NO_TRASH color. It shows the no-trash message with the manual-clean
     * hint, the finish image and the wave background. Refresh and menu are shown again and the
     * animation is stopped.
     */
    public static final void showNoTrashState(TrashClearActivity activity) {
        activity.resetViews();
        ViewGroup topLayout = (ConstraintLayout) activity.findCachedView(R.id.cl_top);
        ClearViewModel model = activity.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        topLayout.setBackgroundColor(model.getSizeColor(ClearStatus.NO_TRASH));
        activity.findCachedView(R.id.tv_trash_text).setVisibility(View.VISIBLE);
        activity.findCachedView(R.id.tv_status_description).setVisibility(View.VISIBLE);
        activity.findCachedView(R.id.iv_clean_finish).setVisibility(View.VISIBLE);
        activity.findCachedView(R.id.iv_wave_bg).setVisibility(View.VISIBLE);
        ((TextView) activity.findCachedView(R.id.tv_trash_text)).setText(activity.getString(StringResourceIds.no_trash));
        ((TextView) activity.findCachedView(R.id.tv_status_description)).setText(activity.getString(StringResourceIds.try_manual_clean));
        TitleView title = activity.titleView;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleView");
            throw null;
        }
        title.setRefreshVisible(true);
        title = activity.titleView;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleView");
            throw null;
        }
        title.setMenuVisible(true);
        activity.stopLottie();
    }

    /**
     * View for a finished scan with nothing selected. It uses the FINISH color, a select-trash
     * prompt and the no-selection image. The underlined detail link's text is built by formatting
     * sizeInfo into the check_trash_detail_data string. Unlike showFinishState, it shows no size
     * figure and no clean button.
     */
    public static final void showCompleteState(TrashClearActivity activity, String sizeInfo) {
        activity.resetViews();
        ViewGroup topLayout = (ConstraintLayout) activity.findCachedView(R.id.cl_top);
        ClearViewModel model = activity.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        topLayout.setBackgroundColor(model.getSizeColor(ClearStatus.FINISH));
        TitleView title = activity.titleView;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleView");
            throw null;
        }
        title.setRefreshVisible(true);
        title = activity.titleView;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleView");
            throw null;
        }
        title.setMenuVisible(true);
        activity.stopLottie();
        activity.findCachedView(R.id.tv_trash_text).setVisibility(View.VISIBLE);
        ((TextView) activity.findCachedView(R.id.tv_trash_text)).setText(activity.getString(StringResourceIds.try_select_trash));
        activity.findCachedView(R.id.tv_trash_detail).setVisibility(View.VISIBLE);
        SpannableString content = new SpannableString(activity.getString(StringResourceIds.check_trash_detail_data, sizeInfo));
        content.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) activity.findCachedView(R.id.tv_trash_detail)).setText(content);
        activity.findCachedView(R.id.iv_clean_no_selected).setVisibility(View.VISIBLE);
        activity.findCachedView(R.id.iv_wave_bg).setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds trashItems in category-map order. For each map key it takes the first incoming
     * category of that type, or builds a zeroed placeholder when none matches. For example, map
     * keys 1 and 2 with input holding only a type-2 category give a placeholder for 1 and the
     * input's category for 2. Input types that are not map keys are dropped, and for a repeated
     * type only the first one is used.
     */
    public final void updateCategories(List<? extends TrashCategory> categories) {
        this.trashItems.clear();
        for (Map.Entry<Integer, Integer> entry : StatConfig.instance.getCategoryMap().entrySet()) {
            List matched;
            // With an empty input, every key gets a placeholder whose size, selected size, count
            // and selected count are all 0.
            if (categories.isEmpty()) {
                matched = Collections.emptyList();
            } else {
                matched = new ArrayList<>();
                Iterator<? extends TrashCategory> iterator = categories.iterator();
                while (iterator.hasNext()) {
                    TrashCategory category = iterator.next();
                    if (category.type == entry.getKey()) {
                        matched.add(category);
                    }
                }
            }
            if (matched.isEmpty()) {
                TrashCategory category = new TrashCategory(entry.getKey());
                category.desc = this.getString(entry.getValue());
                category.size = 0L;
                category.selectedSize = 0L;
                category.count = 0L;
                category.selectedCount = 0L;
                this.trashItems.add(new TrashItemInfo(this.pageStatus, category));
                continue;
            }
            this.trashItems.add(new TrashItemInfo(this.pageStatus, (TrashCategory) matched.get(0)));
        }
        // The adapter is refreshed here only in CHOOSE or AFTER_CLEAR. In other states the list is
        // rebuilt silently and reaches the adapter on the next updateItemsStatus call.
        ScanState status = this.pageStatus;
        if (status == ScanState.CHOOSE || status == ScanState.AFTER_CLEAR) {
            TrashListAdapter adapter = this.trashListAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("trashListAdapter");
                throw null;
            }
            adapter.updateItems(this.trashItems);
        }
    }

    /**
     * Started from the application context rather than this activity. That is why
     * FLAG_ACTIVITY_NEW_TASK is set: the platform requires it for a start from a
     * non-activity context. Any start failure is printed and swallowed, so no result page appears
     * and this page stays.
     */
    public final void openResultPage(String resultContent) {
        // The start goes through the context held by BinderLookup, while the intent's target class
        // is resolved against this activity.
        Context appContext = BinderLookup.context;
        Intent intent = new Intent(this, TrashResultActivity.class);
        intent.putExtra("resultContent", resultContent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static final void startResultPage(TrashClearActivity activity, String resultContent) {
        activity.openResultPage(resultContent);
    }

    /**
     * Stamps the given state on every row and then pushes the whole list to the adapter. An empty
     * list returns at once without touching the adapter.
     */
    public final void updateItemsStatus(ScanState state) {
        if (this.trashItems.isEmpty()) {
            return;
        }
        for (TrashItemInfo item : this.trashItems) {
            item.setStatus(state);
        }

        TrashListAdapter adapter = this.trashListAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("trashListAdapter");
            throw null;
        }
        adapter.updateItems(this.trashItems);
    }

    public static final void applyItemsStatus(TrashClearActivity activity, ScanState state) {
        activity.updateItemsStatus(state);
    }

    /**
     * Single handler for page-state changes. Once the activity's state reports finished it returns
     * at once, so no views are touched after that point. The switch goes by ordinal, so the cases
     * follow the declaration order of ScanState, and reordering that enum changes which view each
     * state gets.
     */
    public static final void onPageStatusChanged(TrashClearActivity activity, ScanState status) {
        if (activity.getActivityState().isFinished) {
            return;
        }
        Intrinsics.checkNotNullExpressionValue(status, "it");
        Logger.logInfo("TrashClearActivity", Intrinsics.stringPlus("changePageStatus:", status));
        // The state is stored before the switch. That way updateCategories in the first case
        // stamps the new state on the rows it builds.
        activity.pageStatus = status;
        // The previous page id sent with each stat event. It stays empty when the stat service is
        // absent, returns null or throws.
        String prePage = "";
        switch (status.ordinal()) {
            // Scanning view: all rows are reset to placeholders with the new status. The size,
            // progress text, bar, loading image and underlined stop link are shown, while refresh
            // and menu are hidden. The scanning animation and color are applied, and the repeat
            // coroutine is launched again.
            case 0: {
                activity.updateCategories(Collections.emptyList());
                activity.updateItemsStatus(status);
                activity.resetViews();
                activity.findCachedView(R.id.tv_trash_size).setVisibility(View.VISIBLE);
                activity.findCachedView(R.id.tv_trash_unit).setVisibility(View.VISIBLE);
                activity.findCachedView(R.id.tv_status_process).setVisibility(View.VISIBLE);
                activity.findCachedView(R.id.progress_bar).setVisibility(View.VISIBLE);
                activity.findCachedView(R.id.iv_loading).setVisibility(View.VISIBLE);
                activity.findCachedView(R.id.tv_stop_scan).setVisibility(View.VISIBLE);
                SpannableString stopText = new SpannableString(activity.getString(StringResourceIds.loading_stop));
                stopText.setSpan(new UnderlineSpan(), 0, stopText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ((TextView) activity.findCachedView(R.id.tv_stop_scan)).setText(stopText);
                TitleView title = activity.titleView;
                if (title == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("titleView");
                    throw null;
                }

                title.setRefreshVisible(false);
                title = activity.titleView;
                if (title == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("titleView");
                    throw null;
                }

                title.setMenuVisible(false);
                ((TextView) activity.findCachedView(R.id.tv_status_process)).setText(activity.getString(StringResourceIds.loading_tips));
                activity.playLottie("scanning_lottie");
                ClearViewModel model = activity.viewModel;
                if (model == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }

                int color = model.getSizeColor(ClearStatus.SCANNING);
                activity.findCachedView(R.id.cl_top).setBackgroundColor(color);
                // Uses the theme's horizontal progress drawable if the theme defines one,
                // otherwise the scanning drawable.
                int attrScanning = activity.resolveThemeAttribute(activity, R.attr.themeProgressbarHorizontalDrawable, R.drawable.progress_horizontal_scanning);
                ((CleanProgressBar) activity.findCachedView(R.id.progress_bar)).setProgressColor(attrScanning);
                activity.loadTrashData();
                break;
            }
            case 1: {
                // 扫描完成
                String statKey = StatConfig.instance.getStatKey();
                // The stat event carries status, curpage and prepage. prepage is filled in only
                // after the previous-page lookup below.
                Bundle statBundle = new Bundle();
                statBundle.putString("status", "scanOver");
                statBundle.putString("curpage", "scanFileDetail");
                // The stat interface is looked up once and kept on StatServiceHolder. If the binder is
                // missing or asInterface throws, the field stays null and the lookup is tried
                // again on the next report.
                if (StatServiceHolder.instance.statService == null) {
                    IBinder binder = BinderLookup.getBinder("main", "IStatWrapper");
                    if (binder != null) {
                        try {
                            StatServiceHolder.instance.statService = IStatService.Stub.asInterface(binder);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
                IStatService statService = StatServiceHolder.instance.statService;
                if (statService != null) {
                    IStatService.Stub.Proxy proxy = (IStatService.Stub.Proxy) statService;
                    // A failing stat service leaves the previous page id empty.
                    try {
                        // Asks the stat service for the previous page id. A null bundle, or a
                        // missing key inside it, leaves prepage empty.
                        Bundle result = proxy.call("METHOD_GET_PRE_PAGEID", StatKeys.callerId, new Bundle());
                        if (result != null) {
                            prePage = result.getString("KEY_RETURN_RESULT", "");
                        }
                    } catch (Throwable ignored) {
                    }
                }
                statBundle.putString("prepage", prePage);
                ((StatWrapperClient) CleanUiUtils.statSender).sendEvent(statKey, statBundle, 1);
                ((CleanProgressBar) activity.findCachedView(R.id.progress_bar)).setProgressBySmoothly(100);
                ClearViewModel model = activity.viewModel;
                if (model == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }

                Object safeSize = model.getSelectedSize().getValue();
                Intrinsics.checkNotNull(safeSize);
                Intrinsics.checkNotNullExpressionValue(safeSize, "vm.selectedSafeSize.value!!");
                // The model's selected size is copied into selectedSize, and the null check throws
                // if the model has no value. The coroutine then receives the state that triggered
                // this case.
                activity.selectedSize = ((Number) safeSize).longValue();
                BuildersKt.launch(
                        LifecycleOwnerKt.getLifecycleScope(activity),
                        EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> ChangePageStatusCoroutineKt.changePageStatusCoroutine(activity, status, continuation));
                break;
            }
            // Cleaning view. The isCleaning flag lets this case run once per clean: a repeated
            // cleaning state does nothing until the clean-over case clears the flag.
            case 2: {
                if (!activity.isCleaning) {
                    activity.isCleaning = true;
                    String statKey = StatConfig.instance.getStatKey();
                    Bundle statBundle = new Bundle();
                    statBundle.putString("status", "cleanning");
                    statBundle.putString("curpage", "scanFileDetail");
                    // Same stat-service lookup as in the scan-over case; only the status value
                    // sent differs.
                    if (StatServiceHolder.instance.statService == null) {
                        IBinder binder = BinderLookup.getBinder("main", "IStatWrapper");
                        if (binder != null) {
                            try {
                                StatServiceHolder.instance.statService = IStatService.Stub.asInterface(binder);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    IStatService statService = StatServiceHolder.instance.statService;
                    if (statService != null) {
                        IStatService.Stub.Proxy proxy = (IStatService.Stub.Proxy) statService;
                        try {
                            Bundle result = proxy.call("METHOD_GET_PRE_PAGEID", StatKeys.callerId, new Bundle());
                            if (result != null) {
                                prePage = result.getString("KEY_RETURN_RESULT", "");
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    statBundle.putString("prepage", prePage);
                    ((StatWrapperClient) CleanUiUtils.statSender).sendEvent(statKey, statBundle, 1);
                    // Rows are restamped first and the header is reset next, so the size set below
                    // is not hidden again. The size shown is the model's selected size at the
                    // moment cleaning starts.
                    activity.updateItemsStatus(status);
                    activity.resetViews();
                    ClearViewModel model = activity.viewModel;
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }

                    Object safeSize = model.getSelectedSize().getValue();
                    Intrinsics.checkNotNull(safeSize);
                    Intrinsics.checkNotNullExpressionValue(safeSize, "vm.selectedSafeSize.value!!");
                    String[] sourceSize = FormatUtils.getFormatSizeSource(((Number) safeSize).longValue());
                    ((TextView) activity.findCachedView(R.id.tv_trash_size)).setText(sourceSize[0]);
                    ((TextView) activity.findCachedView(R.id.tv_trash_unit)).setText(sourceSize[1]);
                    activity.findCachedView(R.id.tv_trash_size).setVisibility(View.VISIBLE);
                    activity.findCachedView(R.id.tv_trash_unit).setVisibility(View.VISIBLE);
                    activity.findCachedView(R.id.tv_status_process).setVisibility(View.VISIBLE);
                    activity.findCachedView(R.id.progress_bar).setVisibility(View.VISIBLE);
                    activity.findCachedView(R.id.iv_loading).setVisibility(View.VISIBLE);
                    ((TextView) activity.findCachedView(R.id.tv_status_process)).setText(activity.getString(StringResourceIds.cleaning_tips));
                    TitleView title = activity.titleView;
                    if (title == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("titleView");
                        throw null;
                    }

                    title.setRefreshVisible(false);
                    title = activity.titleView;
                    if (title == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("titleView");
                        throw null;
                    }

                    title.setMenuVisible(false);
                    title = activity.titleView;
                    if (title == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("titleView");
                        throw null;
                    }

                    // The back title is hidden while cleaning and shown again by the clean-over
                    // case.
                    title.setBackTitleVisible(false);
                    model = activity.viewModel;
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }

                    int color = model.getSizeColor(ClearStatus.CLEARING);
                    activity.findCachedView(R.id.cl_top).setBackgroundColor(color);
                    // The same theme attribute is used as in scanning, but with the cleaning
                    // drawable as the fallback.
                    int attrCleaning = activity.resolveThemeAttribute(activity, R.attr.themeProgressbarHorizontalDrawable, R.drawable.progress_horizontal_cleaning);
                    ((CleanProgressBar) activity.findCachedView(R.id.progress_bar)).setProgressColor(attrCleaning);
                    // The repeat coroutine is launched again, and then the cleaning animation
                    // replaces any earlier controller.
                    activity.loadTrashData();
                    activity.playLottie("cleaning_lottie");
                }
                break;
            }
            // Clean-over view. It clears isCleaning, restores the back title, sends the cleanOver
            // stat event and stores the current time as the last clear time. It then fills the
            // bar, shows a formatted 0 size and launches the done coroutine.
            case 3: {
                activity.isCleaning = false;
                TitleView title = activity.titleView;
                if (title == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("titleView");
                    throw null;
                }

                title.setBackTitleVisible(true);
                String statKey = StatConfig.instance.getStatKey();
                Bundle statBundle = new Bundle();
                statBundle.putString("status", "cleanOver");
                statBundle.putString("curpage", "scanFileDetail");
                if (StatServiceHolder.instance.statService == null) {
                    IBinder binder = BinderLookup.getBinder("main", "IStatWrapper");
                    if (binder != null) {
                        try {
                            StatServiceHolder.instance.statService = IStatService.Stub.asInterface(binder);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
                IStatService statService = StatServiceHolder.instance.statService;
                if (statService != null) {
                    IStatService.Stub.Proxy proxy = (IStatService.Stub.Proxy) statService;
                    try {
                        Bundle result = proxy.call("METHOD_GET_PRE_PAGEID", StatKeys.callerId, new Bundle());
                        if (result != null) {
                            prePage = result.getString("KEY_RETURN_RESULT", "");
                        }
                    } catch (Throwable ignored) {
                    }
                }
                statBundle.putString("prepage", prePage);
                ((StatWrapperClient) CleanUiUtils.statSender).sendEvent(statKey, statBundle, 1);
                // The last clear time is stored as milliseconds since the epoch, under the
                // pref_clear_last_time key.
                SharedPrefUtils.setLong(BinderLookup.context, "pref_clear_last_time", System.currentTimeMillis());
                ((CleanProgressBar) activity.findCachedView(R.id.progress_bar)).setProgressBySmoothly(100);
                // The header shows a formatted zero, since nothing selected is left after the
                // clean.
                String[] sourceSize = FormatUtils.getFormatSizeSource(0L);
                ((TextView) activity.findCachedView(R.id.tv_trash_size)).setText(sourceSize[0]);
                ((TextView) activity.findCachedView(R.id.tv_trash_unit)).setText(sourceSize[1]);
                BuildersKt.launch(
                        LifecycleOwnerKt.getLifecycleScope(activity),
                        EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> ChangePageStatusDoneCoroutineKt.changePageStatusDoneCoroutine(activity, status, continuation));
                break;
            }
            // All other states only restamp the rows and push them to the adapter. The header
            // views are left as they are.
            default:
                activity.updateItemsStatus(status);
                break;
        }

    }

    /**
     * For either of the two known names, builds a fresh controller on the loading image with the
     * clean or the scan mode. Any other name keeps the current controller, so the previous
     * animation, if there is one, is played again. If none was ever built, nothing plays.
     */
    public final void playLottie(String data) {
        if (Intrinsics.areEqual(data, "cleaning_lottie")) {
            AnimatedImageController controller = new AnimatedImageController();
            controller.setup((ImageView) this.findCachedView(R.id.iv_loading), "lottie", ScanModeIds.clean);
            this.lottieAnimation = controller;
        } else if (Intrinsics.areEqual(data, "scanning_lottie")) {
            AnimatedImageController controller = new AnimatedImageController();
            controller.setup((ImageView) this.findCachedView(R.id.iv_loading), "lottie", ScanModeIds.scan);
            this.lottieAnimation = controller;
        }

        AnimatedImageController animation = this.lottieAnimation;
        if (animation != null) {
            animation.play();
        }

    }

    /**
     * Fed by getJunkSize. It writes the formatted size only while the state is LOADING, so values
     * that arrive in any other state are dropped.
     */
    public static final void onSelectedSizeChanged(TrashClearActivity activity, Long size) {
        ClearViewModel model = activity.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        if (model.getState().getValue() != ScanState.LOADING) {
            return;
        }
        Intrinsics.checkNotNullExpressionValue(size, "it");
        String[] sourceSize = FormatUtils.getFormatSizeSource(size);
        ((TextView) activity.findCachedView(R.id.tv_trash_size)).setText(sourceSize[0]);
        ((TextView) activity.findCachedView(R.id.tv_trash_unit)).setText(sourceSize[1]);
    }

    /**
     * Fed by getSelectedSize. It writes the formatted size only while the state is CLEARING, which
     * updates the figure that the cleaning case first set from the same value.
     */
    public static final void onClearedSizeChanged(TrashClearActivity activity, Long size) {
        ClearViewModel model = activity.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        if (model.getState().getValue() != ScanState.CLEARING) {
            return;
        }
        Intrinsics.checkNotNullExpressionValue(size, "it");
        String[] sourceSize = FormatUtils.getFormatSizeSource(size);
        ((TextView) activity.findCachedView(R.id.tv_trash_size)).setText(sourceSize[0]);
        ((TextView) activity.findCachedView(R.id.tv_trash_unit)).setText(sourceSize[1]);
    }

    /**
     * An empty list is ignored, so the current rows stay. A non-empty list rebuilds the rows
     * through updateCategories.
     */
    public static final void onTrashListChanged(TrashClearActivity activity, List<? extends TrashCategory> list) {
        if (list.isEmpty()) {
            return;
        }
        Intrinsics.checkNotNullExpressionValue(list, "it");
        activity.updateCategories(list);
    }

    /**
     * Puts the bar into its active status on every update and then animates it to the new value
     * instead of jumping there.
     */
    public static final void onProgressChanged(TrashClearActivity activity, Integer progress) {
        ((CleanProgressBar) activity.findCachedView(R.id.progress_bar)).setStatus(true);
        CleanProgressBar bar = (CleanProgressBar) activity.findCachedView(R.id.progress_bar);
        Intrinsics.checkNotNullExpressionValue(progress, "it");
        bar.setProgressBySmoothly(progress);
    }

    /**
     * Same behavior as onProgressChanged but fed by getClearingProgress. Both write to the one
     * shared bar, so the bar shows whichever update came last.
     */
    public static final void onClearProgressChanged(TrashClearActivity activity, Integer progress) {
        ((CleanProgressBar) activity.findCachedView(R.id.progress_bar)).setStatus(true);
        CleanProgressBar bar = (CleanProgressBar) activity.findCachedView(R.id.progress_bar);
        Intrinsics.checkNotNullExpressionValue(progress, "it");
        bar.setProgressBySmoothly(progress);
    }

    @Override
    public void onDestroy() {
        // The scan is stopped before the base class tears down, so the model stops working for a
        // page that is going away.
        String tag = "TrashClearActivity";
        Logger.logDebug(tag, "onDestroy");
        ClearViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        model.stopScan();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.stopLottie();
    }

    @Override
    public void onPause() {
        super.onPause();
        ClearViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        model.unregisterCallbacks();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event is always passed on to the default handling
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ClearViewModel model = this.viewModel;
            if (model == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vm");
                throw null;
            }

            // Back during LOADING first removes this activity's state observers, so states
            // produced by the cancel no longer reach onPageStatusChanged. It then cancels the
            // scan. Other keys and other states only get the default handling.
            if (model.getState().getValue() == ScanState.LOADING) {
                model = this.viewModel;
                if (model == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                model.getState().removeObservers(this);
                model = this.viewModel;
                if (model == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }

                model.cancelScanning();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the resource id that a theme attribute points to, following references because the
     * last argument is true. A null context, or an attribute the theme does not define, gives
     * defaultValue.
     */
    public final int resolveThemeAttribute(Context context, int attr, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        TypedValue typedValue = new TypedValue();
        boolean found = context.getTheme().resolveAttribute(attr, typedValue, true);
        return found ? typedValue.resourceId : defaultValue;
    }
}

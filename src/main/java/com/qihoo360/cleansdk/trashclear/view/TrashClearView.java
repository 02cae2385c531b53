/*
 * Drives a trash-scan card. The constructor inflates a layout, creates a ClearViewModel and
 * observes its state, junk size, selected size and current path, and it switches between scanning,
 * finished and no-trash layouts by toggling child visibilities. State updates go to
 * changePageStatus, which picks the finished or the no-trash layout. Each button click first
 * reports an event through StatReporter, then starts or stops a scan or launches
 * TrashClearActivity. The flags scanFinish and rescan are shared between the observers and the
 * click handling, and the constructor's order matters: fields must be found before listeners are
 * attached, and vm must exist before it is observed.
 */
package com.qihoo360.cleansdk.trashclear.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import clean_100.AnimatedImageController;
import clean_100.BinderLookup;
import clean_100.ClearStatus;
import clean_100.ClearViewModel;
import clean_100.FileSizeFormatter;
import clean_100.Logger;
import clean_100.R;
import clean_100.ScanModeIds;
import clean_100.ScanState;
import clean_100.StatConfig;
import clean_100.StatReporter;
import clean_100.StringResourceIds;

import com.qihoo.cleandroid.sdk.utils.SharedPrefUtils;
import com.qihoo360.cleansdk.trashclear.TrashClearActivity;

/**
 * Compound view for the trash-scan screen. It shows one of three layouts: scanning, finished with
 * trash, or no trash.
 */
public final class TrashClearView extends FrameLayout implements View.OnClickListener {
   public ClearViewModel vm;
   public ConstraintLayout cleanBg;
   public ImageView ivLoading;
   public ImageView btnStartScan;
   public ImageView btnStopScan;
   public LinearLayout btnGo2Clear;
   public TextView tvGo2Clear;
   public LinearLayout tvfindTrash;
   public LinearLayout findScaningFile;
   public LinearLayout trashSizeContainer;
   public TextView trashSize;
   public TextView trashUnit;
   public ImageView ivScanLogo;
   public TextView tvClearTrash;
   public TextView tvScaningName;
   public LinearLayout manualSortingCleaning;
   public AnimatedImageController lottieAnimationHelper;
   /**
    * Snapshot of the view model's selected size, copied when the state becomes CHOOSE.
    */
   public long selectedSize = 0L;
   /**
    * Set true by setCleanBackground and false by showScanning; while true, the selected-size
    * observer leaves the shown size untouched so the finished figure stays.
    */
   public boolean scanFinish = false;
   /**
    * Set only by showNoTrash; it makes the start button's click report "reScanBtn" instead of
    * "scanBtn".
    */
   public boolean rescan = false;

   /**
    * Uses BinderLookup.context with no attributes and a default style attribute of -1, the same -1
    * the two-argument constructor passes.
    */
   public TrashClearView() {
      this(BinderLookup.context, null, -1);
   }

   public TrashClearView(Context context, AttributeSet attrs) {
      this(context, attrs, -1);
   }

   public TrashClearView(Context context, AttributeSet attrSet, int defStyleAttr) {
      super(context, attrSet, defStyleAttr);
      // Passing this as root attaches the inflated layout to this FrameLayout, so initView can
      // find the children through the returned view.
      View layoutView = LayoutInflater.from(context).inflate(R.layout.lite_trash_clear_view, this);
      // initView must run before initListener, which calls setOnClickListener on these fields, and
      // initData must create vm before initListener observes it.
      this.initView(layoutView);
      this.initData();
      this.initListener();
   }

   private final void initData() {
      this.vm = new ClearViewModel();
   }

   private final void initView(View layoutView) {
      this.cleanBg = (ConstraintLayout)layoutView.findViewById(R.id.root);
      this.ivLoading = (ImageView)layoutView.findViewById(R.id.iv_loading);
      this.btnStartScan = (ImageView)layoutView.findViewById(R.id.btn_start_scan);
      this.btnStopScan = (ImageView)layoutView.findViewById(R.id.btn_stop_scan);
      this.btnGo2Clear = (LinearLayout)layoutView.findViewById(R.id.btn_goto_clear);
      this.tvGo2Clear = (TextView)layoutView.findViewById(R.id.tv_goto_clear);
      this.tvfindTrash = (LinearLayout)layoutView.findViewById(R.id.ll_find_trash);
      this.findScaningFile = (LinearLayout)layoutView.findViewById(R.id.ll_scaning_file);
      this.trashSizeContainer = (LinearLayout)layoutView.findViewById(R.id.ll_trash_size);
      this.trashSize = (TextView)layoutView.findViewById(R.id.tv_trash_size);
      this.trashUnit = (TextView)layoutView.findViewById(R.id.tv_trash_unit);
      this.ivScanLogo = (ImageView)layoutView.findViewById(R.id.iv_scan_logo);
      this.tvClearTrash = (TextView)layoutView.findViewById(R.id.tv_clear_trash);
      this.tvScaningName = (TextView)layoutView.findViewById(R.id.tv_scaning_name);
      this.manualSortingCleaning = (LinearLayout)layoutView.findViewById(R.id.ll_manual_sorting_cleaning);
   }

   private final void initListener() {
      this.btnStartScan.setOnClickListener(this);
      this.btnStopScan.setOnClickListener(this);
      this.ivScanLogo.setOnClickListener(this);
      this.manualSortingCleaning.setOnClickListener(this);
      this.btnGo2Clear.setOnClickListener(this);

      // observeForever delivers updates regardless of any lifecycle state, so the layout follows
      // every state the view model emits.
      this.vm.getState().observeForever(state -> this.changePageStatus(state));

      this.vm.getJunkSize().observeForever(size -> {
         // Running junk totals are drawn only while the state is LOADING, so they show during a
         // scan and cannot overwrite the figures of later states.
         if (this.vm.getState().getValue() != ScanState.LOADING) {
            return;
         }

         // The formatter returns the number text at index 0 and the unit text at index 1, which go
         // into two separate TextViews.
         String[] formatted = FileSizeFormatter.formatFileSize(size.longValue());
         this.trashSize.setText(formatted[0]);
         this.trashUnit.setText(formatted[1]);
      });

      this.vm.getSelectedSize().observeForever(size -> {
         // Selected size is redrawn only while not CLEARING and before setCleanBackground has set
         // scanFinish.
         if (this.vm.getState().getValue() != ScanState.CLEARING && !this.scanFinish) {
            String[] formatted = FileSizeFormatter.formatFileSize(size.longValue());
            this.trashSize.setText(formatted[0]);
            this.trashUnit.setText(formatted[1]);
         }
      });

      this.vm.getCurrentPath().observeForever(path -> this.tvScaningName.setText(path));

      // When the view model reports the previous scan as expired, the constructor starts a new
      // scan at once.
      if (this.vm.isScanExpired()) {
         this.showScanning();
      }
   }

   private final void changePageStatus(ScanState state) {
      Logger.debug("TrashClearActivity", "changePageStatus:" + state);
      switch (state) {
         case CHOOSE: {
            // The selected size is read through Number, so it must hold a value when CHOOSE
            // arrives.
            Object selected = this.vm.getSelectedSize().getValue();
            this.selectedSize = ((Number)selected).longValue();
            Long junkSize = (Long)this.vm.getJunkSize().getValue();
            // A null junk size counts as having trash. Only an exact 0 leads to the "clean"
            // message: junk 0 goes to showNoTrash(clear_clean), while junk 5000 goes to
            // showScanFinished.
            if (junkSize == null || junkSize.longValue() != 0L) {
               this.showScanFinished();
               break;
            }

            String text = this.getResources().getString(StringResourceIds.clear_clean);
            this.showNoTrash(text);
            break;
         }
         case AFTER_CLEAR: {
            String text = this.getResources().getString(StringResourceIds.clear_finish);
            this.showNoTrash(text);
            break;
         }
         // LOADING, CLEARING and any other state leave the layout unchanged here.
         default:
            break;
      }
   }

   /**
    * Clears scanFinish so selected-size updates show again, and registers the view model callbacks
    * before startScan is called.
    */
   private final void showScanning() {
      this.scanFinish = false;
      this.vm.registerCallbacks();
      this.vm.startScan();
      this.cleanBg.setBackgroundColor(this.vm.getSizeColor(ClearStatus.SCANNING));
      this.ivScanLogo.setVisibility(View.GONE);
      this.tvClearTrash.setVisibility(View.GONE);
      this.btnStartScan.setVisibility(View.GONE);
      this.manualSortingCleaning.setVisibility(View.GONE);
      this.btnGo2Clear.setVisibility(View.GONE);
      this.tvfindTrash.setVisibility(View.VISIBLE);
      this.trashSizeContainer.setVisibility(View.VISIBLE);
      this.btnStopScan.setVisibility(View.VISIBLE);
      this.findScaningFile.setVisibility(View.VISIBLE);
      this.ivLoading.setVisibility(View.VISIBLE);
      this.showLottie();
   }

   /**
    * The shown size comes from setCleanBackground, which reads the stored last-scan size rather
    * than the live junk total.
    */
   private final void showScanFinished() {
      this.setCleanBackground();
      this.ivScanLogo.setVisibility(View.GONE);
      this.tvClearTrash.setVisibility(View.GONE);
      this.btnStartScan.setVisibility(View.GONE);
      this.btnStopScan.setVisibility(View.GONE);
      this.findScaningFile.setVisibility(View.GONE);
      this.tvfindTrash.setVisibility(View.VISIBLE);
      this.manualSortingCleaning.setVisibility(View.VISIBLE);
      this.btnGo2Clear.setVisibility(View.VISIBLE);
      this.stopLottie();
   }

   /**
    * Marks the next start-button click as a rescan and swaps in the finish logo and the rescan
    * button image.
    */
   private final void showNoTrash(String text) {
      this.rescan = true;
      this.cleanBg.setBackgroundColor(this.vm.getSizeColor(ClearStatus.NO_TRASH));
      this.tvfindTrash.setVisibility(View.GONE);
      this.trashSizeContainer.setVisibility(View.GONE);
      this.btnStopScan.setVisibility(View.GONE);
      this.findScaningFile.setVisibility(View.GONE);
      this.manualSortingCleaning.setVisibility(View.GONE);
      this.btnGo2Clear.setVisibility(View.GONE);
      this.ivScanLogo.setVisibility(View.VISIBLE);
      this.ivScanLogo.setImageResource(R.drawable.clear_finish_iv);
      this.tvClearTrash.setVisibility(View.VISIBLE);
      this.tvClearTrash.setText(text);
      this.btnStartScan.setVisibility(View.VISIBLE);
      this.btnStartScan.setImageResource(R.drawable.rescan_btn);
      this.stopLottie();
   }

   /**
    * Hides the loading image and stops the animation only if showLottie has created a controller.
    */
   private final void stopLottie() {
      this.ivLoading.setVisibility(View.GONE);
      AnimatedImageController helper = this.lottieAnimationHelper;
      if (helper != null) {
         helper.stop();
      }
   }

   @Override
   public void onClick(View view) {
      // Mask 2 makes the reporter use the default value of its second argument.
      if (view == this.btnStartScan) {
         StatReporter reporter = StatReporter.INSTANCE;
         String sessionId = StatConfig.instance.getSessionId();
         Bundle bundle = new Bundle();
         if (this.rescan) {
            bundle.putString("Button", "reScanBtn");
         } else {
            bundle.putString("Button", "scanBtn");
         }

         StatReporter.reportEvent$default(reporter, sessionId, null, bundle, 2);
         this.showScanning();
      } else if (view == this.btnStopScan) {
         StatReporter reporter = StatReporter.INSTANCE;
         String sessionId = StatConfig.instance.getSessionId();
         Bundle bundle = new Bundle();
         bundle.putString("Button", "stopScanBtn");
         StatReporter.reportEvent$default(reporter, sessionId, null, bundle, 2);
         this.vm.cancelScanning();
         this.stopLottie();
      } else if (view == this.btnGo2Clear) {
         StatReporter reporter = StatReporter.INSTANCE;
         String sessionId = StatConfig.instance.getSessionId();
         Bundle bundle = new Bundle();
         bundle.putString("Button", "cleanBtn");
         StatReporter.reportEvent$default(reporter, sessionId, null, bundle, 2);
         Intent intent = new Intent(BinderLookup.context, TrashClearActivity.class);
         // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started
         // from a non-activity context such as BinderLookup.context.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         // The "state" extra set to "clear" is what distinguishes this launch from the
         // manual-sorting branch below, which starts the same activity without it.
         intent.putExtra("state", "clear");
         BinderLookup.context.startActivity(intent);
      } else if (view == this.manualSortingCleaning) {
         StatReporter reporter = StatReporter.INSTANCE;
         String sessionId = StatConfig.instance.getSessionId();
         Bundle bundle = new Bundle();
         bundle.putString("Button", "fileDetailBtn");
         StatReporter.reportEvent$default(reporter, sessionId, null, bundle, 2);
         Intent intent = new Intent(BinderLookup.context, TrashClearActivity.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         BinderLookup.context.startActivity(intent);
      }
   }

   /**
    * Only delegates to FrameLayout and adds no behaviour.
    */
   @Override
   public void onWindowVisibilityChanged(int visibility) {
      super.onWindowVisibilityChanged(visibility);
   }

   /**
    * Builds a new controller on each scan start and stores it in lottieAnimationHelper so
    * stopLottie can stop it later.
    */
   private final void showLottie() {
      AnimatedImageController helper = new AnimatedImageController();
      helper.setup(this.ivLoading, "lottie", ScanModeIds.lite_scan);
      this.lottieAnimationHelper = helper;
      AnimatedImageController current = this.lottieAnimationHelper;
      if (current != null) {
         current.play();
      }
   }

   private final void setCleanBackground() {
      this.trashSizeContainer.setVisibility(View.VISIBLE);
      this.scanFinish = true;
      // Reads the last scan size saved under "pref_scan_last_size", falling back to 0 bytes when
      // nothing is stored.
      String[] formatted = FileSizeFormatter.formatFileSize(SharedPrefUtils.getLong(BinderLookup.context, "pref_scan_last_size", 0L));
      this.trashSize.setText(formatted[0]);
      this.trashUnit.setText(formatted[1]);
      // The same FINISH color is used for the background and the go-to-clear label text.
      int color = this.vm.getSizeColor(ClearStatus.FINISH);
      this.cleanBg.setBackgroundColor(color);
      this.tvGo2Clear.setTextColor(color);
   }
}

/*
 * Runs a junk scan and clean through one IClear and turns its results into TrashCategory lists and
 * a detail dialog for the UI. The constructor gets the IClear from createScanner, then registers
 * the scan and clear callback fields and clearHandler with it. Both category builders query the
 * clearer afresh on each call, and clearSelected rebuilds the list before sending the flattened
 * selection to IClear.clear. attachActivity must run before showConfirmDialog; destroy unregisters
 * the callbacks and releases the clearer.
 */
package clean_100;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashClearUtils;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanController implements Marker {

	/**
	 * Log tag passed to every Logger call and to clearer.destroy.
	 */
	public static String TAG = "ClearPresenter";
	public TrashItemPresenter scanPresenter;
	public JunkDialogHost dialogHelper;
	/**
	 * Cached aggregate from getSafeClearCategories, created once with type 39 and then zeroed and
	 * refilled on every call. Lists returned earlier therefore hold the same changing object.
	 */
	public TrashCategory safeCategory;

	public long scanStartTime = 0;
	public long clearStartTime = 0;
	/**
	 * Changed only through setCancelled; cancelScan leaves it as it is.
	 */
	public boolean cancelled = false;
	/**
	 * The same array goes to setScanParams and is iterated by both category builders, and its
	 * order sets the row order in getScanCategories. It is assigned before the constructor body
	 * runs, so createScanner already sees it.
	 */
	public int[] scanTypes = {36, 32, 323, 33, 34, 35};
	public List<TrashCategory> lastCategories = null;
	/**
	 * Handler(Callback) binds to the Looper of the constructing thread, so the controller must be
	 * created on a thread that has one, such as the main thread.
	 */
	public final Handler mainHandler = new Handler(new MainHandlerCallback(this));
	public IClear.ICallbackScan scanCallback = new JunkScanCallback(this);
	public int scanCount = 0;
	public int progress = 0;
	public int pendingCount = 0;
	public int maxProgress = 100;
	public int progressStep = 0;
	public final Runnable updateTask = new ScanProgressTask(this);
	public IClear.ICallbackClear clearCallback = new JunkClearCallback(this);
	public Context context;
	public ClearCallback presenterView;
	public ClearHandler clearHandler;
	public IClear clearer;

	public ScanController(Context context, ClearCallback presenterView) {
		this.context = context;
		this.presenterView = presenterView;
		// Field initializers such as scanCallback and clearCallback have already run here, so
		// registerCallback gets non-null objects. clearHandler is made first because it is passed
		// in the same call.
		this.clearHandler = new ClearHandler(this);
		clearer = createScanner();
		clearer.registerCallback(scanCallback, clearCallback, clearHandler);
	}

	/**
	 * Static accessors and setters let code outside the instance read and write its state. Each
	 * setter returns the value it stored, so it can sit inside an expression.
	 */
	public static Runnable getUpdateTask(ScanController controller) {
		return controller.updateTask;
	}

	public static ClearHandler getClearHandler(ScanController controller) {
		return controller.clearHandler;
	}

	public static long getScanStartTime(ScanController controller) {
		return controller.scanStartTime;
	}

	public static Handler getMainHandler(ScanController controller) {
		return controller.mainHandler;
	}

	public static int getProgress(ScanController controller) {
		return controller.progress;
	}

	public static int getScanCount(ScanController controller) {
		return controller.scanCount;
	}

	public static int getPendingCount(ScanController controller) {
		return controller.pendingCount;
	}

	public static int getProgressStep(ScanController controller) {
		return controller.progressStep;
	}

	public static int getMaxProgress(ScanController controller) {
		return controller.maxProgress;
	}

	public static long getClearStartTime(ScanController controller) {
		return controller.clearStartTime;
	}

	public static float getProgressRatio(ScanController controller) {
		return controller.getClearProgressRatio();
	}

	public static boolean isSafeClear(ScanController controller) {
		return controller.isSafeClearClass();
	}

	public static boolean isCancelled(ScanController controller) {
		return controller.cancelled;
	}

	public static int setProgress(ScanController controller, int progress) {
		controller.progress = progress;
		return progress;
	}

	public static long setScanStartTime(ScanController controller, long scanStartTime) {
		controller.scanStartTime = scanStartTime;
		return scanStartTime;
	}

	public static int setPendingCount(ScanController controller, int pendingCount) {
		controller.pendingCount = pendingCount;
		return pendingCount;
	}

	public static int setProgressStep(ScanController controller, int progressStep) {
		controller.progressStep = progressStep;
		return progressStep;
	}

	protected final float unusedPlaceholder() {
		return 0;
	}

	/**
	 * Elapsed clean time divided by 5000 ms, not clamped: 2500 ms gives 0.5 and 7500 ms gives 1.5,
	 * while a clock at or before clearStartTime gives 0.
	 */
	public final float getClearProgressRatio() {
		long cost = System.currentTimeMillis() - clearStartTime;
		float progress = 0;
		if (cost > 0)
			progress = (float) cost / 5000.0F;
		return progress;
	}

	/**
	 * 是否只是安全清理
	 */
	public final boolean isSafeClearClass() {
		Logger.info(TAG, new StringBuilder("ClassSingleName\uff1a").append(this.getClass().getSimpleName()).toString());
		Logger.info(TAG, new StringBuilder("\u662f\u5b89\u5168\u6e05\u7406\uff1a")
				.append(this.getClass().getSimpleName().equals(ScanController.class.getSimpleName())).toString());
		// Compares simple class names, so a plain ScanController returns true and a subclass with
		// another simple name returns false. The two log lines report the same values.
		return this.getClass().getSimpleName().equals(ScanController.class.getSimpleName());
	}

	public void cancelScan() {
		clearer.cancelScan();
	}

	public static boolean setCancelled(ScanController controller, boolean cancelled) {
		controller.cancelled = cancelled;
		return cancelled;
	}

	public static int setScanCount(ScanController controller, int scanCount) {
		controller.scanCount = scanCount;
		return scanCount;
	}

	public static long setClearStartTime(ScanController controller, long clearStartTime) {
		controller.clearStartTime = clearStartTime;
		return clearStartTime;
	}

	/**
	 * Subtracts size from the total of the current scan categories and compares the result with
	 * 1,024,000. For example, a total of 3,000,000 and a size of 1,500,000 leave 1,500,000, which
	 * passes. Each call re-queries the clearer.
	 */
	public static boolean hasLargeRemaining(ScanController controller, long size) {
		return controller.getRemainingSize(size) >= 1.024E06F;
	}

	/**
	 * Creates the presenter and dialog host for this activity; showConfirmDialog reads
	 * dialogHelper, so this call must come first.
	 */
	public void attachActivity(Activity topActivity) {
		scanPresenter = new TrashItemPresenter(topActivity, clearer, presenterView);
		dialogHelper = new JunkDialogHost(topActivity, this);
	}

	public List<TrashCategory> getSafeClearCategories() {
		ArrayList<TrashCategory> categories = new ArrayList<>(8);
		if (safeCategory == null) {
			safeCategory = new TrashCategory(39);
		}
		safeCategory.size = 0;
		safeCategory.selectedSize = 0;
		safeCategory.count = 0;
		safeCategory.selectedCount = 0;
		TrashCategory info;
		// Sums the type-12 entry of every scan type, and missing entries add nothing. For example,
		// selectedSize values of 100 and 50 yield 150.
		for (int type : scanTypes) {
			info = clearer.getTrashCategory(12, type);
			if (info != null) {
				safeCategory.size += info.size;
				safeCategory.selectedSize += info.selectedSize;
				safeCategory.count += info.count;
				safeCategory.selectedCount += info.selectedCount;
			}
		}
		safeCategory.desc = context.getString(R.string.choose_safe_clean);
		Logger.debug(TAG, new StringBuilder("getSafeClearCategory:").append(FormatUtils.formatTrashSize(safeCategory.selectedSize)).toString());
		// The aggregate goes first and only when it counts at least one item. The addCategory rows
		// follow in the fixed order 37, 38, 33, 35, each only if the clearer returns it.
		if (safeCategory != null && safeCategory.count > 0) {
			categories.add(safeCategory);
		}
		addCategory(categories, 37, context.getString(R.string.clear_sdk_trash_net_cache));
		addCategory(categories, 38, context.getString(R.string.clear_sdk_trash_data));
		addCategory(categories, 33, context.getString(R.string.clear_sdk_trash_uninstalled));
		addCategory(categories, 35, context.getString(R.string.clear_sdk_trash_bigfile));
		return categories;
	}

	/**
	 * Uses BinderLookup.context rather than the constructor's context. Scan params are set before
	 * callbacks are registered.
	 */
	public IClear createScanner() {
		IClear iClear = ClearProvider.getClear(BinderLookup.context);
		iClear.setScanParams(11, scanTypes);
		return iClear;
	}

	public List<TrashCategory> getScanCategories() {
		List<TrashCategory> categories = new ArrayList<>(8);
		TrashCategory info;
		String desc;
		for (int type : scanTypes) {
			switch (type) {
				case 33:
					desc = context.getString(R.string.clear_sdk_trash_uninstalled);
					break;
				case 32:
					desc = context.getString(R.string.clear_sdk_trash_cache);
					break;
				case 36:
					desc = context.getString(R.string.clear_sdk_trash_system);
					break;
				case 34:
					desc = context.getString(R.string.clear_sdk_trash_apk);
					break;
				case 323:
					desc = context.getString(R.string.clear_sdk_trash_adplugin);
					break;
				// The same category is the Big files row (addCategory with 13), so it keeps that name.
				case 35:
					desc = context.getString(R.string.clear_sdk_trash_bigfile);
					break;
				default:
					desc = "";
					break;
			}
			info = clearer.getTrashCategory(12, type);
			// A type the clearer doesn't return is logged and left out.
			if (info == null) {
				Logger.error(TAG, "unsupport cate:" + type);
				continue;
			}
			// Rows with zero size and no selected items are dropped; desc is set on the returned
			// TrashCategory itself.
			if (info.size > 0 || info.selectedCount > 0) {
				info.desc = desc;
				categories.add(info);
			}
		}
		return categories;
	}

	public final void addCategory(ArrayList<TrashCategory> categories, int type, String desc) {
		// Uses the type-13 lookup, unlike the type-12 lookup of the scan rows; a missing category
		// is logged and skipped.
		TrashCategory info = clearer.getTrashCategory(13, type);
		if (info == null) {
			Logger.error(TAG, "unsupport cate:" + type);
		} else {
			info.desc = desc;
			categories.add(info);
		}
	}

	/**
	 * The view is told the clean has started before the selection is gathered, and the rebuilt
	 * categories are kept in lastCategories.
	 */
	public void clearSelected(List<TrashInfo> trashInfoList, long totalTrashSize) {
		presenterView.onClearStart();
		List<TrashInfo> selectedList = new ArrayList<>();
		List<TrashCategory> cateList = lastCategories = getScanCategories();
		for (TrashCategory category : cateList) {
			for (TrashInfo info : category.trashInfoList) {
				List<TrashInfo> subList = info.bundle.getParcelableArrayList("subList");

				// An entry with a subList contributes only its selected, non-whitelisted children
				// and never itself. An entry without one is taken when it is selected and not
				// whitelisted.
				if (subList != null) {
					for (TrashInfo subInfo : subList) {
						if (subInfo.isSelected && !subInfo.isInWhiteList) {
							selectedList.add(subInfo);
						}
					}
				} else {
					if (info.isSelected && !info.isInWhiteList) {
						selectedList.add(info);
					}
				}
			}
		}
		clearer.clear(selectedList);
	}

	public void showConfirmDialog(TrashInfo info) {
		// With no activity on the host, no dialog is built.
		JunkDialogHost host = this.dialogHelper;
		Activity activity = host.activity;
		if (activity == null) {
			return;
		}
		TrashDetailDialog dialog = new TrashDetailDialog(activity);
		int type = info.type;
		// Type 31, and types 33, 321, 322 or 324 that carry a non-empty subList, dismiss the new
		// dialog and return without showing it.
		if (type == 31) {
			dialog.dismiss();
			return;
		}
		int fileType = -1;
		String appName = "";
		String title;
		if (type == 33) {
			Drawable drawable = host.context.getResources().getDrawable(R.drawable.common_dialog_icon_trashclear);
			dialog.iconView.setBackgroundDrawable(drawable);
			ArrayList subList = info.bundle.getParcelableArrayList("subList");
			if (subList != null && !subList.isEmpty()) {
				dialog.dismiss();
				return;
			}
			if (info.packageName != null) {
				// With a package name, the title appends the bundle's uninstalledAppDesc in
				// parentheses, so desc Residue with Foo gives Residue(Foo).
				title = info.desc + "(" + info.bundle.getString("uninstalledAppDesc") + ")";
			} else {
				title = info.desc;
			}
			dialog.setContent(host.buildOptionView(info, host.context.getString(R.string.clear_sdk_dialog_checkbox_uninstalled), 33, ""));
		} else if (type == 34) {
			title = info.desc;
			dialog.setActionText(R.string.clear_sdk_dialog_btn_dir);
			dialog.setContent(host.buildOptionView(info, host.context.getString(R.string.clear_sdk_dialog_checkbox_apk), 34, ""));
		} else if (type == 324 || type == 321 || type == 322) {
			if (info.type == 324) {
				// GONE hides the action button entirely.
				dialog.actionButton.setVisibility(View.GONE);
			}
			Drawable applicationIcon;
			try {
				// Any failure to load the app icon, including a missing package, falls back to the
				// folder icon.
				applicationIcon = host.packageManager.getApplicationIcon(info.packageName);
			} catch (Throwable e) {
				applicationIcon = host.context.getResources().getDrawable(R.drawable.common_icon_floder);
			}
			dialog.iconView.setBackgroundDrawable(applicationIcon);
			ArrayList subList = info.bundle.getParcelableArrayList("subList");
			if (subList != null && !subList.isEmpty()) {
				dialog.dismiss();
				return;
			}
			if (info.packageName != null) {
				String desc = info.desc;
				String label = info.type == 322 ? host.context.getString(R.string.clear_sdk_trash_system_app_cache) : desc;
				appName = SystemUtils.getAppName(info.packageName, host.packageManager);
				title = label + "(" + appName + ")";
			} else {
				title = info.desc;
			}
			dialog.setContent(host.buildOptionView(info, host.context.getString(R.string.clear_sdk_dialog_checkbox_cache), 32, appName));
		} else {
			dialog.setContent(host.buildOptionView(info, host.context.getString(R.string.clear_sdk_dialog_checkbox_apk), -1, ""));
			if (host.shouldHideAction(info)) {
				dialog.actionButton.setVisibility(View.GONE);
			}
			title = info.desc;
		}
		dialog.setTitle(title);
		dialog.iconView.setVisibility(View.VISIBLE);
		TrashItemClickListener listener = new TrashItemClickListener(host, dialog, info, title);
		String closeText = dialog.getContext().getString(R.string.common_close);
		dialog.closeButton.setText(closeText);
		dialog.closeButton.setContentDescription(closeText);
		// This second pass runs after the first branch, so its setActionText call decides the
		// final action label.
		int infoType = info.type;
		if (infoType == 322) {
			dialog.setActionText(R.string.clear_sdk_manual_clear);
		} else if (infoType == 35) {
			String mimeType = CleanUiUtils.getMimeType(info.path);
			if (!TextUtils.isEmpty(mimeType) && !TextUtils.equals(mimeType, "*/*")) {
				fileType = FileTypes.getFileType(info.path);
			}
			if (!TextUtils.isEmpty(info.bundle.getString("videoPlayPath"))) {
				fileType = 2;
			}
			// fileType 1 or 2 gets the paly label, 0, 4 or 6 the open label, and anything else,
			// including -1, the dir label.
			if (fileType != 2 && fileType != 1) {
				if (fileType != 4 && fileType != 6 && fileType != 0) {
					dialog.setActionText(R.string.clear_sdk_dialog_btn_dir);
				} else {
					dialog.setActionText(R.string.clear_sdk_open);
				}
			} else {
				dialog.setActionText(R.string.clear_sdk_paly);
			}
		} else if (infoType == 323) {
			dialog.iconView.setBackgroundDrawable(host.context.getResources().getDrawable(R.drawable.common_icon_adv));
			dialog.setActionText(R.string.clear_sdk_dialog_btn_dir);
		} else {
			if (info.bundle.getInt("dbType") == 10) {
				dialog.iconView.setBackgroundDrawable(host.context.getResources().getDrawable(R.drawable.common_icon_floder));
			}
			dialog.setActionText(R.string.clear_sdk_dialog_btn_dir);
		}
		dialog.setActionListener(listener);
		dialog.setCloseListener(listener);
		dialog.show();
	}

	/**
	 * Empties clearHandler's queue before unregistering, then destroys the clearer; mainHandler's
	 * queue is not touched here.
	 */
	public void destroy() {
		Logger.debug(TAG, "destroy");
		clearHandler.removeCallbacksAndMessages(null);
		clearer.unregisterCallback(scanCallback, clearCallback);
		clearer.destroy(TAG);
	}

	public static long remainingSizeOf(ScanController controller, long size) {
		return TrashClearUtils.getResultInfo(controller.getScanCategories()).size - size;
	}

	/**
	 * True when the cleanable size is under the 1.024E06 bytes that hasLargeRemaining also uses.
	 */
	public static boolean isBelowThreshold(ScanController controller, long size) {
		return size < 1.024E06F;
	}

	public final long getRemainingSize(long size) {
		return TrashClearUtils.getResultInfo(getScanCategories()).size - size;
	}

	/**
	 * Static nested class, so it keeps no reference to the controller. Its implicit Handler()
	 * constructor binds to the current thread's Looper, and handleMessage only runs Handler's
	 * default handling.
	 */
	static class ClearHandler extends Handler {

		public ClearHandler(ScanController presenter) {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}

}

/*
 * Runs a trash scan and clear through the ITrashClear engine and keeps the results as a set of
 * TrashCategory fields plus a ResultSummaryInfo total. Callers set the mode with setType and the
 * listeners with setCallback, then call scan(), which resets every category before starting the
 * engine. The engine reports through trashScanCallback and trashClearCallback, and finishScan then
 * post-processes the categories once. It moves app residue and system cache entries into
 * appDataCategory, filters empty folders and records stats. Selection and whitelist edits, and
 * clear(), rebuild the summary through refreshSummary under the lock obtained from the engine.
 */
package com.qihoo.cleandroid.sdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import clean_100.TrashScanCallback;
import clean_100.TrashClearCallback;

import clear.sdk.EmptyDirFilter;
import clear.sdk.SystemCacheHelper;
import clear.sdk.Constants;
import clear.sdk.StatsCollector;
import clear.sdk.BaseClearHelper;
import clear.sdk.ClearRecorder;
import clear.sdk.LogCategoryHelper;
import clear.sdk.PathConfig;
import clear.sdk.StatsStore;
import clear.sdk.ScanUtils;
import clear.sdk.SdkConfig;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.debrisclear.ICallbackDebrisScan;
import com.qihoo.cleandroid.sdk.i.trashclear.ICallbackTrashClear;
import com.qihoo.cleandroid.sdk.i.trashclear.ICallbackTrashScan;
import com.qihoo.cleandroid.sdk.i.trashclear.ITrashClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashClearUtils;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.i.whitelist.IWhitelist;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.qihoo.cleandroid.sdk.utils.SharedPrefUtils;
import com.qihoo.cleandroid.sdk.utils.StorageDeviceUtils;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;

/**
 * 垃圾清理辅助类
 */
public class TrashClearSDKHelper extends BaseClearHelper {

	public static final String TAG = "TrashClearSDKHelper";

	/**
	 * Engine that does the actual scanning and deleting; options, cancellation and the lock all
	 * come from it.
	 */
	public final ITrashClear trashClear;

	public ICallbackDebrisScan mDebrisScanCallback;

	/**
	 * Totals over getTrashClearCategoryList. It is replaced with a new object on every refresh
	 * rather than changed in place, so a reference returned by getResultInfo keeps its own
	 * figures.
	 */
	public ResultSummaryInfo mResultSummaryInfo = new ResultSummaryInfo();

	/**
	 * Scan-time holder only: finishScan wraps its list into one type 322 entry at the head of
	 * appDataCategory, and getTrashClearCategoryList does not list it.
	 */
	public TrashCategory systemCacheCategory;
	/**
	 * Scan-time holder for residue entries; finishScan attaches each one under the appDataCategory
	 * entry with the same packageName.
	 */
	public TrashCategory appResidueCategory;
	public TrashCategory logCategory;
	public TrashCategory miscCategory;
	public TrashCategory appDataCategory;
	public TrashCategory appTempCategory;
	public TrashCategory fileCategory;
	public TrashCategory emptyDirCategory;
	public TrashCategory apkCategory;
	public TrashCategory residueCategory;

	/**
	 * Created on the first whitelist toggle and reused after that.
	 */
	public IWhitelist whitelist;

	/**
	 * Optional UI hook that refreshSummary calls after each recompute.
	 */
	public ExpandCallback expandCallback;

	/**
	 * Taken from the engine in the constructor; lock and unlock do nothing while it is null.
	 */
	public Lock mLockObj = null;

	/**
	 * When true, computeSummary subtracts the sizes of empty-folder and log entries that overlap a
	 * file entry from the totals.
	 */
	public boolean removeOverlapData = false;

	/**
	 * The engine must be obtained before mLockObj, because the lock is read from it.
	 */
	public TrashClearSDKHelper(Context context) {
		super(context);
		trashClear = ClearSDKUtils.getTrashClearImpl(context);
		mLockObj = trashClear.getLock();
	}

	// 供回调类使用的访问方法
	public static TrashCategory accessCategoryByType(TrashClearSDKHelper helper, int type) {
		return helper.getCategoryByType(type);
	}

	public static void accessUnlock(TrashClearSDKHelper helper) {
		helper.unlock();
	}

	public static TrashCategory accessSystemCacheCategory(TrashClearSDKHelper helper) {
		return helper.systemCacheCategory;
	}

	public static TrashCategory accessAppResidueCategory(TrashClearSDKHelper helper) {
		return helper.appResidueCategory;
	}

	public static TrashCategory accessLogCategory(TrashClearSDKHelper helper) {
		return helper.logCategory;
	}

	public static TrashCategory accessMiscCategory(TrashClearSDKHelper helper) {
		return helper.miscCategory;
	}

	public static TrashCategory accessAppDataCategory(TrashClearSDKHelper helper) {
		return helper.appDataCategory;
	}

	public static void accessClearFinish(TrashClearSDKHelper helper) {
		helper.clearFinish();
	}

	public static void accessLock(TrashClearSDKHelper helper) {
		helper.lock();
	}

	public static void accessFinishScan(TrashClearSDKHelper helper, int finishStatus) {
		helper.finishScan(finishStatus);
	}

	public final void lock() {
		if (mLockObj != null)
			mLockObj.lock();
	}

	public final void unlock() {
		if (mLockObj != null)
			mLockObj.unlock();
	}

	/**
	 * 设置重复的数据是否从结果中去除； 由于扫描结果包括多个分组，而且同一个文件有可能出现在不同的分组中 比如：一个系统缓存文件，有可能也是一个空文件夹
	 * 为了不出现重复的问题统计，所以调用此函数进行设置，默认为false 设置为false情况下，结果中的文件个数和大小均包含重复文件
	 */
	public void setRemoveOverlapData(boolean removeOverlapData) {
		this.removeOverlapData = removeOverlapData;
	}

	/**
	 * Writes a static field, so the setting applies to every helper in the process, not just this
	 * one.
	 */
	public void setSingleClearASC(boolean singleClearASC) {
		SystemCacheHelper.singleClearASC = singleClearASC;
	}

	/**
	 * 设置回调函数，用于接收扫描、清理过程中实时回调的数据
	 * 
	 * @param scanCallback
	 *            扫描回调数据接口
	 * @param clearCallback
	 *            清理回调数据接口
	 */
	@Override
	public void setCallback(final IClear.ICallbackScan scanCallback, final IClear.ICallbackClear clearCallback) {
		this.mScanCallback = scanCallback;
		this.mClearCallback = clearCallback;
	}

	/**
	 * 残渣扫描回调
	 */
	public void setCallbackDebrisScan(final ICallbackDebrisScan debrisScanCallback) {
		this.mDebrisScanCallback = debrisScanCallback;
	}

	/**
	 * 扫描回调
	 */
	public final ICallbackTrashScan trashScanCallback = new TrashScanCallback(this);

	/**
	 * 清理结果回调
	 */
	public final ICallbackTrashClear trashClearCallback = new TrashClearCallback(this);

	/**
	 * Every category is recreated here before the engine starts, so results from a previous scan
	 * never mix into a new one; the scan callback fills these new objects.
	 */
	@Override
	public void scan() {
		scanStart();

		this.appDataCategory = new TrashCategory(32);

		this.appResidueCategory = new TrashCategory(324);

		this.systemCacheCategory = new TrashCategory(322);

		this.fileCategory = new TrashCategory(323);
		this.apkCategory = new TrashCategory(33);
		this.emptyDirCategory = new TrashCategory(34);

		this.residueCategory = new TrashCategory(36);

		this.logCategory = new TrashCategory(35);

		this.miscCategory = new TrashCategory(40);

		// Resets the totals so a reader polling during the scan does not see the previous result.
		mResultSummaryInfo = new ResultSummaryInfo();

		SystemCacheHelper.prepare(mContext);

		// Always forces the engine's fast scan option on, overriding any earlier setOption call
		// for this key.
		trashClear.setOption("option_fast_scan", "1");

		trashClear.scan(mType, mTrashTypes, trashScanCallback);
	}

	/**
	 * Marks the scan cancelled before finishScan runs, so finishScan skips the log check and the
	 * stats store write. Any throwable is dropped, and the lock is still released.
	 */
	@Override
	public void cancelScan() {
		try {
			lock();
			trashClear.cancelScan();
			scanCancelled = true;
			finishScan(0);
		} catch (Throwable t) {
		} finally {
			unlock();
		}
	}

	/**
	 * Wraps clear(mType) with stats: the selected size before clearing, the time taken, and how
	 * much free space appeared. Free space is index 1 of the storage sizes. For example, 1,000
	 * before and 1,500 after records 500; a smaller value after clearing records 0.
	 */
	@Override
	public void clear() {
		long startClear = System.currentTimeMillis();
		final ResultSummaryInfo info = getResultInfo();
		long size = info.selectedSize;
		long[] storageSizes = StorageDeviceUtils.getStorageSize(mContext);
		long privateAvailable = storageSizes[1];

		StatsCollector.getInstance().collect("cl", "cl", "clear");
		clear(mType);

		StatsCollector.getInstance().collect("cl", "cty", String.valueOf(mType));
		StatsCollector.getInstance().collect("cl", "ct", String.valueOf(System.currentTimeMillis() - startClear));
		StatsCollector.getInstance().collect("cl", "cse", String.valueOf(size));
		long diffCleaned = StorageDeviceUtils.getStorageSize(mContext)[1] - privateAvailable;
		if (diffCleaned <= 0) {
			diffCleaned = 0;
		}
		StatsCollector.getInstance().collect("cl", "csa", String.valueOf(diffCleaned));
		StatsCollector.getInstance().save("cl");
	}

	/**
	 * Splits the given categories into entries to delete and entries to keep. Each category is
	 * cloned and rebuilt from its kept entries, then stored back in its field, so the UI shows
	 * only what remains. The summary is refreshed, the delete list is added to the cleared-size
	 * history, and the list is handed to the engine with trashClearCallback.
	 */
	public void doClear(int clearType, List<TrashCategory> catgories, boolean singleIm) {
		clearStart();

		ArrayList<TrashInfo> trashInfos = new ArrayList<TrashInfo>();
		ClearRecorder recorder = new ClearRecorder(1);

		if (null != catgories) {
			for (TrashCategory catgory : catgories) {
				// Categories with no list are skipped entirely and keep their current field value.
				if (catgory.trashInfoList == null) {
					continue;
				}
				TrashCategory clonedCatgory;
				try {
					clonedCatgory = catgory.clone();
				} catch (CloneNotSupportedException e) {
					continue;
				}

				ArrayList<TrashInfo> trashInfoList = new ArrayList<TrashInfo>();
				for (TrashInfo info : clonedCatgory.trashInfoList) {
					final ArrayList<TrashInfo> subList = info.bundle.getParcelableArrayList("subList");
					// A system cache group that SystemCacheHelper rejects is kept whole; none of
					// its sub entries are classified or deleted.
					if (info.type == 322 && !SystemCacheHelper.canClear(mContext, subList)) {

						trashInfoList.add(info);
					} else {
						// A leaf entry, or a group with an empty subList, is classified as one
						// item.
						if (subList == null || subList.size() < 1) {
							classifyInfo(clearType, singleIm, trashInfos, trashInfoList, info, info.desc, clonedCatgory.type);
							continue;
						}

						ArrayList<TrashInfo> subInfoList = new ArrayList<TrashInfo>(subList.size());
						for (TrashInfo subInfo : subList) {
							classifyInfo(clearType, singleIm, trashInfos, subInfoList, subInfo, info.desc, clonedCatgory.type);
						}

						// A group survives only if some sub entry was kept. The clone carries just
						// the kept children, so a group whose children are all deleted disappears
						// from the category.
						if (subInfoList.size() > 0) {
							TrashInfo clonedInfo;
							try {
								clonedInfo = info.clone();
							} catch (CloneNotSupportedException e) {
								continue;
							}

							clonedInfo.bundle.putParcelableArrayList("subList", subInfoList);
							trashInfoList.add(clonedInfo);
						}
					}
				}

				// The refresh recomputes the clone's counts and sizes from the trimmed list before
				// the recorder and summary use it.
				clonedCatgory.trashInfoList = trashInfoList;
				TrashClearUtils.refresh(clonedCatgory);

				recorder.add(trashInfoList, false);

				// Only these category codes are written back. A clone of any other type is
				// recorded but not stored in a field.
				switch (clonedCatgory.type) {
				case 32:
					this.appDataCategory = clonedCatgory;
					break;
				case 34:
					this.emptyDirCategory = clonedCatgory;
					break;
				case 33:
					this.apkCategory = clonedCatgory;
					break;
				case 36:
					this.residueCategory = clonedCatgory;
					break;
				case 35:
					this.logCategory = clonedCatgory;
					break;
				case 323:
					this.fileCategory = clonedCatgory;
					break;
				case 40:
					this.miscCategory = clonedCatgory;
					break;
				}
			}
		}

		// Rebuilt from the trimmed categories with a repaint request, before the engine deletes
		// anything.
		refreshSummary(null, false, true);

		// The history grows by the total size of the entries handed to the engine, counted before
		// clearing runs, not by what the engine reports afterwards.
		long clearedSize = 0;
		for (TrashInfo info : trashInfos) {
			clearedSize += info.size;
		}

		String keys = "o_c_t_h";
		long clearedHistory = SharedPrefUtils.getLong(mContext, keys, 0);
		clearedHistory += clearedSize;
		SharedPrefUtils.setLong(mContext, keys, clearedHistory);

		// The recorder gets kept entries with false and deleted entries with true; commit runs
		// after the engine call returns.
		recorder.add(trashInfos, true);
		trashClear.clearByTrashInfo(trashInfos, trashClearCallback);
		recorder.commit(mContext);
	}

	public long getClearHistory() {
		return SharedPrefUtils.getLong(mContext, "o_c_t_h", 0);
	}

	/**
	 * Puts info into specifiedTrashInfos (delete) or trashInfos (keep). Entries that cannot be
	 * cleared are always kept. With specified set, the isClearFlag bundle flag decides. With
	 * clearType 12, the onekeyClearFlag flag decides. Otherwise every clearable entry is deleted.
	 */
	public final void classifyInfo(int clearType, boolean specified, ArrayList<TrashInfo> specifiedTrashInfos, ArrayList<TrashInfo> trashInfos,
			TrashInfo info, String desc, int catgoryType) {
		if (!TrashClearUtils.isCanClear(info)) {
			trashInfos.add(info);
		} else {
			if (specified) {
				
				if (info.bundle.getBoolean("isClearFlag", false)) {
					specifiedTrashInfos.add(info);
				} else {
					trashInfos.add(info);
				}
			} else if (12 == clearType) {
				
				if (info.bundle.getBoolean("onekeyClearFlag", false)) {
					specifiedTrashInfos.add(info);
				} else {
					trashInfos.add(info);
				}
			} else {
				specifiedTrashInfos.add(info);
			}
			// Each clearable entry, kept or deleted, is tagged with the parent's desc under "src".
			info.bundle.putString("src", desc);
		}
	}

	/**
	 * appDataCategory goes to SystemCacheHelper.beforeClear first, then every listed category is
	 * cleared with flag-free classification.
	 */
	public void clear(final int clearType) {
		SystemCacheHelper.beforeClear(this.appDataCategory, mContext);
		doClear(clearType, getTrashClearCategoryList(), false);
	}

	/**
	 * Clears only the given entries. It sets isClearFlag on each clearable entry and sub entry,
	 * then runs doClear in specified mode over their categories, so unflagged entries in those
	 * categories are kept. A null list does nothing.
	 */
	public void clear(final List<TrashInfo> clearInfoList) {
		if (clearInfoList == null) {
			return;
		}

		Set<Integer> singleInfoTypes = new HashSet<Integer>(8);
		ArrayList<TrashCategory> clearCategories;
		for (TrashInfo trashInfo : clearInfoList) {
			singleInfoTypes.add(TrashClearUtils.getTrashCategoryType(trashInfo));
			if (TrashClearUtils.isCanClear(trashInfo)) {
				trashInfo.bundle.putBoolean("isClearFlag", true);
			}

			final ArrayList<TrashInfo> subList = trashInfo.bundle.getParcelableArrayList("subList");
			if (subList != null) {
				for (TrashInfo info : subList) {
					if (TrashClearUtils.isCanClear(info)) {
						info.bundle.putBoolean("isClearFlag", true);
					}
				}
			}
		}

		// The set removes duplicates, so a category shared by several entries is processed once.
		clearCategories = new ArrayList<TrashCategory>(4);
		for (int type : singleInfoTypes) {
			TrashCategory tc = getTrashClearCategory(type);
			if (tc == null) {
				continue;
			}

			clearCategories.add(tc);
		}

		doClear(11, clearCategories, true);
	}

	/**
	 * Post-processes scan results. The isScanFinish guard makes a repeat call return at once, for
	 * example when cancelScan has already finished the scan.
	 */
	public final void finishScan(final int finishStatus) {
		if (isScanFinish()) {
			return;
		}

		if (residueCategory != null) {
			TrashClearUtils.refresh(residueCategory);
			TrashClearUtils.sort(residueCategory.trashInfoList);
		}

		if (appDataCategory != null) {
			// Each residue entry is matched by packageName to the first app data entry; the inner
			// loop stops at the first match.
			if (appResidueCategory.trashInfoList != null && appResidueCategory.trashInfoList.size() != 0) {
				if (appDataCategory.trashInfoList != null) {
					for (TrashInfo residuePkgTrashInfo : appResidueCategory.trashInfoList) {
						TrashInfo dataInfo = null;
						for (TrashInfo info : appDataCategory.trashInfoList) {
							if (residuePkgTrashInfo.packageName.equals(info.packageName)) {
								dataInfo = info;
								break;
							}
						}
						if (dataInfo != null) {
							ArrayList<TrashInfo> subList = dataInfo.bundle.getParcelableArrayList("subList");
							TrashInfo clonedInfo = null;
							// A plain app data entry becomes a group the first time residue is
							// attached. A clone of itself, relabelled as localized "Data" when it
							// has a desc, becomes the first child, followed by the residue
							// entries.
							if (subList == null) {
								try {
									clonedInfo = dataInfo.clone();
								} catch (CloneNotSupportedException e) {
									continue;
								}

								subList = new ArrayList<TrashInfo>(3);
								dataInfo.bundle.putParcelableArrayList("subList", subList);

								if (clonedInfo.desc != null) {
									clonedInfo.desc = ScanUtils.getLocalizedText(mContext, Constants.TEXT_DATA, "数据", "Data");
								}
								subList.add(clonedInfo);
							}

							addInfo(subList, residuePkgTrashInfo);
						} else {
							dataInfo = new TrashInfo();
							dataInfo.desc = SystemUtils.getAppName(residuePkgTrashInfo.packageName, mContext.getPackageManager());
							if (TextUtils.isEmpty(dataInfo.desc)) {
								dataInfo.desc = residuePkgTrashInfo.desc;
							}
							dataInfo.packageName = residuePkgTrashInfo.packageName;
							dataInfo.type = 321;
							Bundle data = new Bundle();

							ArrayList<TrashInfo> subList = new ArrayList<TrashInfo>(3);
							data.putParcelableArrayList("subList", subList);
							dataInfo.bundle = data;
							appDataCategory.trashInfoList.add(dataInfo);

							addInfo(subList, residuePkgTrashInfo);
						}
					}
				}
			}

			TrashClearUtils.refresh(appDataCategory);
			TrashClearUtils.sort(appDataCategory.trashInfoList);

			if (systemCacheCategory != null) {
				if (systemCacheCategory.trashInfoList != null && systemCacheCategory.trashInfoList.size() > 0) {
					SystemCacheHelper.processCacheList(this.systemCacheCategory.trashInfoList, mContext);

					TrashClearUtils.refresh(systemCacheCategory);
					TrashClearUtils.sort(systemCacheCategory.trashInfoList);

					// The whole system cache list becomes one type 322 group. It replaces any type
					// 322 entry already at index 0 of appDataCategory, so the list never holds two
					// such heads.
					TrashInfo systemCacheInfo = new TrashInfo();
					systemCacheInfo.desc = ScanUtils.getLocalizedText(mContext, Constants.TEXT_SYSTEM_CACHE, "系统缓存", "System cache");
					systemCacheInfo.type = 322;

					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("subList", systemCacheCategory.trashInfoList);

					systemCacheInfo.bundle = bundle;

					if (appDataCategory.trashInfoList.size() > 0 && appDataCategory.trashInfoList.get(0).type == 322) {
						appDataCategory.trashInfoList.remove(0);
					}
					appDataCategory.trashInfoList.add(0, systemCacheInfo);
				}
			}

			TrashClearUtils.refresh(appDataCategory);
		}

		if (fileCategory != null) {
			TrashClearUtils.refresh(fileCategory);
			TrashClearUtils.sort(fileCategory.trashInfoList);
		}

		if (apkCategory != null) {
			TrashClearUtils.refresh(apkCategory);
			TrashClearUtils.sort(apkCategory.trashInfoList);
		}

		if (emptyDirCategory != null) {
			// The empty-folder list is replaced by the filter's result before its totals are
			// recomputed.
			this.emptyDirCategory.trashInfoList = new EmptyDirFilter().filter(this.emptyDirCategory.trashInfoList);

			TrashClearUtils.refresh(emptyDirCategory);
		}

		if (logCategory != null) {
			PathConfig.apply(logCategory);
			TrashClearUtils.refresh(logCategory);

			// The log check is skipped for type 12 scans and for cancelled scans.
			if (mType != 12 && !isScanCancelled()) {
				LogCategoryHelper.check(mContext, logCategory);
			}
		}

		if (miscCategory != null) {
			TrashClearUtils.refresh(miscCategory);
			TrashClearUtils.sort(miscCategory.trashInfoList);
		}

		refreshSummary(null, true, true);

		scanFinish();

		// App data is written to the stats store only when it is enabled, the type is 11, the scan
		// was not cancelled, and finishStatus is not 2. On a low-storage phone it is also skipped
		// when private free space is under 100 MB; a null size array counts as 0 and so skips it
		// too.
		if (SdkConfig.statsStoreEnabled && mType == 11 && !isScanCancelled()) {
			boolean isContinue = true;
			if (finishStatus == 2) {
				isContinue = false;
			} else {
				if (StorageDeviceUtils.isLowStoragePhone(mContext)) {
					long[] storageSizes = StorageDeviceUtils.getStorageSize(mContext, 0);
					long privateAvailable = 0;
					if (storageSizes != null)
						privateAvailable = storageSizes[1];

					if (privateAvailable < FormatUtils.SIZE_100M)
						isContinue = false;
				}
			}
			if (isContinue) {
				StatsStore.getInstance(mContext).record(this.appDataCategory.trashInfoList);
				StatsStore.getInstance(mContext).flush();
			}
		}
		// One stats value per listed category, keyed "sc_" plus its type, as "size+selectedSize";
		// for example "sc_33" could be "5000+3000".
		for (TrashCategory category : getTrashClearCategoryList()) {
			StatsCollector.getInstance().collect("cl", "sc_" + category.type, category.size + "+" + category.selectedSize);
		}

		ResultSummaryInfo info = getResultInfo();
		StatsCollector.getInstance().collect("cl", "sital", info.size + "+" + info.selectedSize);

		StatsCollector.getInstance().save("cl");
	}

	public final void addInfo(ArrayList<TrashInfo> subList, TrashInfo subInfo) {
		
		subList.add(subInfo);

	}

	/**
	 * Applies a whole-category selection change, then refreshes the category and the summary,
	 * passing file paths for file categories.
	 */
	public void onSelectedChanged(TrashCategory info) {
		TrashClearUtils.onSelectedChanged(info);
		refreshCategory(info);
	}

	/**
	 * Toggles the entry's selection. For file types, its paths are passed on so overlapping
	 * empty-folder and log entries follow the new state in computeSummary.
	 */
	public void onSelectedChanged(TrashInfo info) {
		boolean isSelected = !info.isSelected;

		TrashClearUtils.onSelectedChanged(info, isSelected);

		TrashCategory category = getCategoryByType(info.type);
		TrashClearUtils.refresh(category);

		refreshSummary(isFileType(info.type) ? getPaths(info) : null, false, false);
	}

	/**
	 * Toggles the entry's whitelist state, updates the summary, and saves the change to the
	 * persistent whitelist.
	 */
	public void onWhitelistChanged(TrashInfo info) {
		info.isInWhiteList = !info.isInWhiteList;

		// For an empty folder, every listed folder whose dirPath starts with this one, including
		// itself, takes the same whitelist state.
		if (34 == info.type) { 
			ArrayList<TrashInfo> list = emptyDirCategory.trashInfoList;

			String dirPath = info.bundle.getString("dirPath");
			for (TrashInfo emptyDirInfo : list) {
				if (emptyDirInfo.bundle.getString("dirPath").startsWith(dirPath)) {
					emptyDirInfo.isInWhiteList = info.isInWhiteList;
				}
			}
		}

		TrashCategory category = getCategoryByType(info.type);
		TrashClearUtils.refresh(category);

		refreshSummary(isFileType(info.type) ? getPaths(info) : null, false, false);

		if (whitelist == null) {
			whitelist = ClearSDKUtils.getWhitelistImpl(mContext);
		}
		// The whitelist is initialised for the entry's kind before the insert or remove: one value
		// for empty folders (34), one for type 33, and one for everything else.
		whitelist.init(34 == info.type ? 3 : (33 == info.type ? 4 : 2));

		if (info.isInWhiteList) {
			whitelist.insert(TrashClearUtils.tranToWhitelistInfo(info));
		} else {
			whitelist.remove(TrashClearUtils.tranToWhitelistInfo(info));
		}

		whitelist.save();
	}

	/**
	 * Applies whitelist records from outside to the current results. A null list, or a category
	 * list that comes back null, does nothing.
	 */
	public void onWhitelistChanged(List<WhitelistInfo> whitelistInfos) {
		if (whitelistInfos == null) {
			return;
		}

		List<TrashCategory> categories = getTrashClearCategoryList();
		if (categories == null) {
			return;
		}

		// Flattened to leaves: a group adds its children, not itself, so matching below is done on
		// individual items.
		ArrayList<TrashInfo> allInfos = new ArrayList<TrashInfo>();
		for (TrashCategory category : categories) {
			if (category.trashInfoList == null) {
				continue;
			}

			for (TrashInfo info : category.trashInfoList) {
				final ArrayList<TrashInfo> subList = info.bundle.getParcelableArrayList("subList");
				if (subList == null) {
					allInfos.add(info);
				} else {
					allInfos.addAll(subList);
				}
			}
		}

		Set<Integer> changedTypes = new HashSet<Integer>(1);
		for (WhitelistInfo whitelistInfo : whitelistInfos) {
			String value = whitelistInfo.value;
			if (TextUtils.isEmpty(value)) {
				continue;
			}

			changedTypes.add(whitelistInfo.type);
			// A flag of 0 means the path is whitelisted; any other value removes it.
			boolean inWhiteList = whitelistInfo.flag == 0;

			for (TrashInfo info : allInfos) {
				int type = whitelistInfo.type;
				// Empty-folder records match by dirPath prefix; types 324, 32, 321 and 33 match by
				// exact path against items of those same types. Records of any other type change
				// nothing but are still listed for refresh.
				if (34 == type) {
					if (34 == info.type && info.bundle.getString("dirPath").startsWith(value)) {
						info.isInWhiteList = inWhiteList;
					}
					continue;
				}

				if (324 != type && 32 != type && 321 != type && 33 != type) {
					continue;
				}

				int infoType = info.type;
				if ((324 == infoType || 32 == infoType || 321 == infoType || 33 == infoType) && value.equals(info.path)) {
					info.isInWhiteList = inWhiteList;
				}
			}
		}

		// Types 32, 321 and 324 all refresh appDataCategory, which getCategoryByType returns for
		// 321.
		for (int type : changedTypes) {
			switch (type) {
			case 32:
			case 321:
			case 324:
				TrashClearUtils.refresh(getCategoryByType(321));
				break;
			case 33:
				TrashClearUtils.refresh(getCategoryByType(33));
				break;
			case 34:
				TrashClearUtils.refresh(getCategoryByType(34));
				break;
			}
		}

		refreshSummary(null, false, false);
	}

	/**
	 * Refreshes a category after a change. For file categories, it collects the paths of its type
	 * 33, 321 and 323 entries so overlapping entries follow them; for those categories it also
	 * treats logs as linked.
	 */
	public void refreshCategory(TrashCategory catgory) {
		TrashClearUtils.refresh(catgory);

		ArrayList<String> paths = null;
		if (isFileType(catgory.type)) {
			paths = new ArrayList<String>();
			for (TrashInfo info : catgory.trashInfoList) {
				if (info.type == 33 || info.type == 321 || info.type == 323) {
					paths.addAll(getPaths(info));
				}
			}
		}
		refreshSummary(paths, isFileType(catgory.type), false);
	}

	@Override
	public void onDestroy() {

	}

	/**
	 * The category of a type, whatever the query (12 or 13) the page asks with.
	 */
	public TrashCategory getTrashClearCategory(int queryType, int type) {
		return getTrashClearCategory(type);
	}

	/**
	 * Maps a category type to its field. Unknown types, and fields still null, yield a new empty
	 * TrashCategory that is not stored, so the result is never null.
	 */
	public TrashCategory getTrashClearCategory(int type) {
		TrashCategory category;
		switch (type) {
		case 32:
			category = appDataCategory;
			break;
		case 36:
			category = this.residueCategory;
			break;
		case 34:
			category = emptyDirCategory;
			break;
		case 35:
			category = this.logCategory;
			break;
		case 33:
			category = this.apkCategory;
			break;
		case 323:
			category = this.fileCategory;
			break;
		case 40:
			category = this.miscCategory;
			break;
		default:
			category = null;
		}

		if (category == null)
			category = new TrashCategory(type);

		return category;
	}

	/**
	 * Fixed order: residue, app data, file, empty folder, APK, log, misc. Null or empty categories
	 * are left out; system cache and app residue are never listed, since finishScan moves their
	 * content into app data.
	 */
	public List<TrashCategory> getTrashClearCategoryList() {
		ArrayList<TrashCategory> categoryList = new ArrayList<TrashCategory>(6);
		TrashCategory ca = this.residueCategory;
		if (ca != null && ca.count > 0) {
			categoryList.add(ca);
		}
		ca = this.appDataCategory;
		if (ca != null && ca.count > 0) {
			categoryList.add(ca);
		}

		ca = this.fileCategory;
		if (ca != null && ca.count > 0) {
			categoryList.add(ca);
		}
		ca = this.emptyDirCategory;
		if (ca != null && ca.count > 0) {
			categoryList.add(ca);
		}
		ca = this.apkCategory;
		if (ca != null && ca.count > 0) {
			categoryList.add(ca);
		}
		ca = this.logCategory;
		if (ca != null && ca.count > 0) {
			categoryList.add(ca);
		}
		ca = this.miscCategory;
		if (ca != null && ca.count > 0) {
			categoryList.add(ca);
		}

		return categoryList;
	}

	public List<TrashInfo> getClearList() {
		return getClearList(mType);
	}

	public List<TrashInfo> getClearList(final int clearType) {
		List<TrashCategory> categories = getTrashClearCategoryList();
		return getClearList(clearType, categories);
	}

	/**
	 * Collects selected, non-whitelisted leaf entries to clear. A group with a non-empty subList
	 * contributes only its children. With clearType 12, an entry also needs the onekeyClearFlag
	 * flag.
	 */
	public List<TrashInfo> getClearList(final int clearType, List<TrashCategory> categories) {
		ArrayList<TrashInfo> trashInfos = new ArrayList<TrashInfo>();
		if (null != categories) {
			for (TrashCategory category : categories) {
				if (category.trashInfoList == null) {
					continue;
				}

				for (TrashInfo info : category.trashInfoList) {
					final ArrayList<TrashInfo> subList = info.bundle.getParcelableArrayList("subList");
					if (subList == null || subList.size() == 0) {
						if (info.isSelected && !info.isInWhiteList) {
							if (12 == clearType) {
								
								if (info.bundle.getBoolean("onekeyClearFlag", false)) {
									trashInfos.add(info);
								}
							} else {
								trashInfos.add(info);
							}
						}
					} else {
						for (TrashInfo subInfo : subList) {
							if (subInfo.isSelected && !subInfo.isInWhiteList) {
								if (12 == clearType) {
									
									if (subInfo.bundle.getBoolean("onekeyClearFlag", false)) {
										trashInfos.add(subInfo);
									}
								} else {
									trashInfos.add(subInfo);
								}
							}
						}
					}
				}
			}
		}

		return trashInfos;
	}

	/**
	 * Every type other than empty folder (34) and log (35) counts as a file type.
	 */
	public final boolean isFileType(int type) {
		return 34 != type && 35 != type;
	}

	/**
	 * Maps an entry type to its category: 321, 322 and 324 map to app data, 361 to 369 to residue.
	 * Any type not listed falls back to appDataCategory.
	 */
	public final TrashCategory getCategoryByType(int catType) {
		TrashCategory category = null;
		switch (catType) {
		case 33:
			category = this.apkCategory;
			break;
		case 34:
			category = this.emptyDirCategory;
			break;
		case 323:
			category = this.fileCategory;
			break;
		case 35:
			category = logCategory;
			break;
		case 321:
		case 322:
		case 324:
			category = this.appDataCategory;
			break;
		case 361:
		case 362:
		case 363:
		case 364:
		case 365:
		case 366:
		case 367:
		case 368:
		case 369:
			category = residueCategory;
			break;
		default:
			category = this.appDataCategory;
			break;
		}
		return category;
	}

	/**
	 * Reads the current summary under the lock.
	 */
	public ResultSummaryInfo getResultInfo() {
		try {
			lock();
			return mResultSummaryInfo;
		} catch (Throwable t) {

		} finally {
			unlock();
		}
		return null;
	}

	/**
	 * Recomputes the totals under the lock, then asks the UI for a repaint (reSpitData) or a data
	 * refresh (refreshData). If a throwable occurs, the previous summary stays in place and the
	 * callback is not called.
	 */
	public final void refreshSummary(ArrayList<String> paths, boolean hasLog, boolean rePaint) {
		try {
			lock();
			mResultSummaryInfo = computeSummary(getTrashClearCategoryList(), paths, hasLog);

			if (expandCallback != null) {
				if (rePaint) {
					expandCallback.reSpitData();
				} else {
					expandCallback.refreshData();
				}
			}
		} catch (Throwable t) {

		} finally {
			unlock();
		}
	}

	/**
	 * Builds new totals by adding up each category's counts and sizes. File entries are indexed by
	 * path, and empty-folder and log entries by overlapPath. Where the two meet, the linked entry
	 * may copy the file entry's selection, and its size is counted as overlap. For example, a
	 * selected 100-byte log entry over a selected file adds 100 to both overlap sums. With
	 * removeOverlapData set, size and selectedSize then drop by 100 each.
	 */
	public final ResultSummaryInfo computeSummary(List<TrashCategory> categoryList, ArrayList<String> paths, boolean hasLog) {
		ResultSummaryInfo resultInfo = new ResultSummaryInfo();

		HashMap<String, TrashInfo> fileTrashInfos = new HashMap<String, TrashInfo>();
		HashMap<String, ArrayList<TrashInfo>> overlapInfos = new HashMap<String, ArrayList<TrashInfo>>();

		// Only residue, app data, APK and file categories feed the file index, and only their 321,
		// 33, 323, 368 and 324 entries.
		for (TrashCategory category : categoryList) {
			switch (category.type) {
			case 36:
			case 32:
			case 33:
			case 323:
				for (TrashInfo trashInfo : category.trashInfoList) {
					if (321 == trashInfo.type || 33 == trashInfo.type
							|| 323 == trashInfo.type || 368 == trashInfo.type
							|| 324 == trashInfo.type) {
						final ArrayList<TrashInfo> subList = trashInfo.bundle.getParcelableArrayList("subList");
						if (subList == null) {
							fileTrashInfos.put(trashInfo.path, trashInfo);
						} else {
							for (TrashInfo subInfo : subList) {
								fileTrashInfos.put(subInfo.path, subInfo);
							}
						}
					}
				}
				break;
			case 35:
			case 34:
				for (TrashInfo trashInfo : category.trashInfoList) {
					final ArrayList<TrashInfo> subList = trashInfo.bundle.getParcelableArrayList("subList");
					if (subList == null) {
						addOverlapInfo(overlapInfos, trashInfo);
					} else {
						for (TrashInfo subInfo : subList) {
							addOverlapInfo(overlapInfos, subInfo);
						}
					}
				}
				break;
			}
		}

		long overlapSize = 0;
		long selectedOverlapSize = 0;
		Set<Integer> trashTypes = new HashSet<Integer>(1);

		for (String path : fileTrashInfos.keySet()) {
			List<TrashInfo> infos = overlapInfos.get(path);
			if (infos == null) {
				continue;
			}

			TrashInfo fileTrashInfo = fileTrashInfos.get(path);
			for (TrashInfo info : infos) {
				// An empty folder follows the file only when its path is among the changed paths.
				// A log entry also follows when hasLog is set, and copies the whitelist flag as
				// well.
				if (34 == info.type && paths != null && paths.contains(path)) {
					info.isSelected = fileTrashInfo.isSelected && !fileTrashInfo.isInWhiteList;
				} else if (35 == info.type && (hasLog || (paths != null && paths.contains(path)))) {
					info.isSelected = fileTrashInfo.isSelected && !fileTrashInfo.isInWhiteList;
					info.isInWhiteList = fileTrashInfo.isInWhiteList;
				}

				overlapSize += info.size;
				if (fileTrashInfo.isSelected && !fileTrashInfo.isInWhiteList && info.isSelected && !info.isInWhiteList) {
					selectedOverlapSize += info.size;
				}

				trashTypes.add(info.type);
			}
		}

		// Categories whose entries were changed above are refreshed before their totals are added
		// up.
		for (int type : trashTypes) {
			TrashCategory category = getCategoryByType(type);
			TrashClearUtils.refresh(category);
		}

		for (TrashCategory category : categoryList) {
			resultInfo.selectedCount += category.selectedCount;
			resultInfo.selectedSize += category.selectedSize;
			resultInfo.count += category.count;
			resultInfo.size += category.size;
		}

		if (removeOverlapData) {
			resultInfo.size -= overlapSize;
			resultInfo.selectedSize -= selectedOverlapSize;
		}

		return resultInfo;
	}

	/**
	 * Entries without an overlapPath are ignored; entries sharing one are grouped in a single
	 * list.
	 */
	public final void addOverlapInfo(HashMap<String, ArrayList<TrashInfo>> overlapInfos, TrashInfo info) {
		String overlapPath = info.bundle.getString("overlapPath");
		if (overlapPath != null) {
			ArrayList<TrashInfo> fileInfos = overlapInfos.get(overlapPath);
			if (fileInfos == null) {
				fileInfos = new ArrayList<TrashInfo>(3);
			}

			fileInfos.add(info);
			overlapInfos.put(overlapPath, fileInfos);
		}
	}

	/**
	 * A group yields its children's paths; a plain entry yields its own path.
	 */
	public final ArrayList<String> getPaths(TrashInfo info) {
		ArrayList<String> paths = new ArrayList<String>(1);
		List<TrashInfo> subList = info.bundle.getParcelableArrayList("subList");

		if (subList != null) {
			for (TrashInfo subInfo : subList) {
				paths.add(subInfo.path);
			}
		} else {
			paths.add(info.path);
		}

		return paths;
	}

	/**
	 * UI hook: refreshData for plain updates, reSpitData when the list layout should be rebuilt.
	 */
	public interface ExpandCallback {
		public void refreshData();

		public void reSpitData();
	}

	public void setExpandCallback(ExpandCallback expandCallback) {
		this.expandCallback = expandCallback;
	}

	/**
	 * Must be called before scan() or clear(), which read mType and mTrashTypes.
	 */
	@Override
	public void setType(int type, int[] trashTypes) {
		this.mType = type;
		this.mTrashTypes = trashTypes;
	}

	public void setOption(String key, String value) {
		trashClear.setOption(key, value);
	}

	/**
	 * Cancels the engine's clear and runs clearFinish under the lock. Any throwable is dropped,
	 * and the lock is still released.
	 */
	@Override
	public void cancelClear() {
		try {
			lock();
			trashClear.cancelClear();
			clearCancelled = true;
			clearFinish();
		} catch (Throwable t) {
		} finally {
			unlock();
		}
	}

	@Override
	public boolean isScanFinish() {
		return super.scanFinished;
	}

	@Override
	public boolean isScanCancelled() {
		return scanCancelled;
	}

	@Override
	public boolean isClearCancelled() {
		return clearCancelled;
	}

}

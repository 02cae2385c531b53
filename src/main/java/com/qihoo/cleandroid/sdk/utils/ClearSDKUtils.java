/*
 * Static entry point that hands out the cleaning SDK's feature interfaces. The shared IClearModule
 * is created lazily by ClearModuleFactory from whatever authorization code and function manager
 * setClearSDKEnv stored before that first call. Installing the module through setClearModule also
 * loads native code and fills SdkContext. Each typed getter asks the module for one interface and,
 * if creation or lookup throws, returns a FileStorage null-object instead. Optional plugins such
 * as ISharedPreferences, IPtManager and IStatistician are looked up through the function manager.
 * Permission checks combine a module option with those plugins.
 */
package com.qihoo.cleandroid.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;

import clean_100.ClearModuleFactory;
import clean_100.SdkFileLister;

import clear.sdk.CacheDirCleaner;
import clear.sdk.FileStorage;
import clear.sdk.RunningProcessLister;
import clear.sdk.SdkContext;

import com.qihoo.cleandroid.sdk.ClearSDKException;
import com.qihoo.cleandroid.sdk.i.IClearModule;
import com.qihoo.cleandroid.sdk.i.IFile;
import com.qihoo.cleandroid.sdk.i.IFunctionManager;
import com.qihoo.cleandroid.sdk.i.IMiscHelper;
import com.qihoo.cleandroid.sdk.i.IUpdate;
import com.qihoo.cleandroid.sdk.i.aiclear.IAiClear;
import com.qihoo.cleandroid.sdk.i.appclear.IClearApp;
import com.qihoo.cleandroid.sdk.i.appletclear.IAppletClear;
import com.qihoo.cleandroid.sdk.i.autoclear.IAutoClear;
import com.qihoo.cleandroid.sdk.i.cloudquery.IClearQuery;
import com.qihoo.cleandroid.sdk.i.cloudquery.ICloudQuery;
import com.qihoo.cleandroid.sdk.i.cloudquery.IPathDescQuery;
import com.qihoo.cleandroid.sdk.i.collect.ICollectionFunction;
import com.qihoo.cleandroid.sdk.i.plugins.IPtManager;
import com.qihoo.cleandroid.sdk.i.plugins.ISharedPreferences;
import com.qihoo.cleandroid.sdk.i.plugins.IStatistician;
import com.qihoo.cleandroid.sdk.i.processclear.IProcessCleaner;
import com.qihoo.cleandroid.sdk.i.processclear.IProcessInfo;
import com.qihoo.cleandroid.sdk.i.professionalclear.IProfessionalClear;
import com.qihoo.cleandroid.sdk.i.recyclebin.IRecycleBin;
import com.qihoo.cleandroid.sdk.i.repeatfileclear.IRepeatFileClear;
import com.qihoo.cleandroid.sdk.i.trashclear.ITrashClear;
import com.qihoo.cleandroid.sdk.i.usage.IStorageStatsManager;
import com.qihoo.cleandroid.sdk.i.videoclear.IVideoClear;
import com.qihoo.cleandroid.sdk.i.whitelist.IWhitelist;
import com.qihoo.cleandroid.sdk.plugins.NativeFuncsImpl;

import org.xmlpull.v1.XmlPullParser;

import java.util.List;

/**
 * 实现清理模块的对外接口
 */
public class ClearSDKUtils {
	public static final boolean DEBUG = false;

	/**
	 * Read by ClearModuleFactory only when getClearModulel has to create the module; changing it
	 * afterwards does not affect a module already built.
	 */
	public static String sSDKAuthorizationCode;
	/**
	 * Source of optional plugins; while null, preference lookups fall back to the app's own file
	 * and the pt manager and statistician lookups return null.
	 */
	public static IFunctionManager sFunctionManager;
	/**
	 * Mirrors the last value given to setProcessLockClosed, which also forwards it to the module
	 * as an option.
	 */
	public static boolean processLockClosed = false;

    /**
     * Builds and installs the module only while clearModule is null; if the factory throws,
     * clearModule stays null and the next call tries again.
     */
    public static IClearModule getClearModulel(Context context) throws ClearSDKException {
        if(clearModule == null) {
            setClearModule(context, ClearModuleFactory.create(context, sFunctionManager, sSDKAuthorizationCode));
        }
        return clearModule;
    }
    
    /**
     * Generic form of the typed getters, but any failure yields null rather than a null-object
     * fallback.
     */
    public static <T> T getUncertainInterface(Context context, Class<T> clazz) {
    	try {
            return (T) getClearModulel(context).getInterface(clazz);
        } catch (Throwable e) {
        }
    	return null;
    }

	/**
	 * 获取临时垃圾清理接口
	 */
	public static ITrashClear getTrashClearImpl(Context context) {
		// The catch covers both module creation and lookup failures; if getInterface merely
		// returns null, null is returned rather than NullTrashClear. The getters that follow use
		// the same pattern with their own fallback class.
		try {
			ITrashClear trashClear = (ITrashClear) getClearModulel(context).getInterface(ITrashClear.class);
			return trashClear;
		} catch (Throwable e) {
			return new FileStorage.NullTrashClear();
		}
	}

	/**
	 * 获取视频垃圾清理接口
	 */
	public static IVideoClear getVideoClearImpl(Context context) {
		try {
			IVideoClear videoClear = (IVideoClear) getClearModulel(context).getInterface(IVideoClear.class);
			return videoClear;
		} catch (Throwable e) {
			return new FileStorage.NullVideoClear();
		}
	}

	/**
	 * 获取重复文件清理接口
	 */
	public static IRepeatFileClear getRepeatFileClearImpl(Context context) {
		try {
			IRepeatFileClear repeatFileClear = (IRepeatFileClear) getClearModulel(context).getInterface(IRepeatFileClear.class);
			return repeatFileClear;
		} catch (Throwable e) {
			return new FileStorage.NullRepeatFileClear();
		}
	}

	/**
	 * 获取专业垃圾清理接口
	 */
	public static IProfessionalClear getProfessionalClearImpl(Context context) {
		try {
			IProfessionalClear professionalClear = (IProfessionalClear) getClearModulel(
					context).getInterface(IProfessionalClear.class);
			return professionalClear;
		} catch (Throwable e) {
			return new FileStorage.NullProfessionalClear();
		}
	}
	
	public static IAiClear getAiClearImpl(Context context) {
		try {
			IAiClear aiClear = (IAiClear) getClearModulel(
					context).getInterface(IAiClear.class);
			return aiClear;
		} catch (Throwable e) {
			return new FileStorage.NullAiClear();
		}
	}

	/**
	 * 获取回收站接口
	 */
	public static IRecycleBin getRecycleBinImpl(Context context) {
		try {
			IRecycleBin recycleBin = (IRecycleBin) getClearModulel(context).getInterface(IRecycleBin.class);
			return recycleBin;
		} catch (Throwable e) {
			return new FileStorage.NullRecycleBin();
		}
	}

	public static IAutoClear getAutoClearImpl(Context context) {
		try {
			IAutoClear autoClear = (IAutoClear) getClearModulel(context).getInterface(IAutoClear.class);
			return autoClear;
		} catch (Throwable e) {
			return new FileStorage.NullAutoClean();
		}
	}

	public static IAppletClear getAppletClearImpl(Context context) {
		try {
			IAppletClear appletClear = (IAppletClear) getClearModulel(context).getInterface(IAppletClear.class);
			return appletClear;
		} catch (Throwable e) {
			return new FileStorage.NullAppletClear();
		}
	}

	// 获取文件接口
	public static IFile getFileImpl(Context context) {
		try {
			IFile file = (IFile) getClearModulel(context).getInterface(IFile.class);
			return file;
		} catch (Throwable e) {
			return new FileStorage.NullIFile();
		}
	}

	public static IClearQuery getClearQueryImpl(Context context) {
		try {
			IClearQuery query = (IClearQuery) getClearModulel(context).getInterface(IClearQuery.class);
			return query;
		} catch (Throwable e) {
			return new FileStorage.NullIClearQuery();
		}
	}

	public static IClearApp getClearAppImpl(Context context) {
		try {
			IClearApp clear = (IClearApp) getClearModulel(context).getInterface(IClearApp.class);
			return clear;
		} catch (Throwable e) {
			return new FileStorage.NullIClearApp();
		}
	}

	// 云端查询接口
	public static ICloudQuery getCloudQueryImpl(Context context) {
		try {
			ICloudQuery query = (ICloudQuery) getClearModulel(context).getInterface(ICloudQuery.class);
			return query;
		} catch (Throwable e) {
			return new FileStorage.NullCloudQuery();
		}
	}

	// 路径描述查询接口
	public static IPathDescQuery getPathDescQueryImpl(Context context) {
		try {
			IPathDescQuery query = (IPathDescQuery) getClearModulel(context).getInterface(IPathDescQuery.class);
			return query;
		} catch (Throwable e) {
			return new FileStorage.NullPathDescQuery();
		}
	}

	// misc接口
	public static IMiscHelper getMiscHelperImpl(Context context) {
		try {
			IMiscHelper instance = (IMiscHelper) getClearModulel(context).getInterface(IMiscHelper.class);
			return instance;
		} catch (Throwable e) {
			return new FileStorage.NullIMiscHelper();
		}
	}

	// 更新接口
	public static IUpdate getUpdateImpl(Context context) {
		try {
			IUpdate update = (IUpdate) getClearModulel(context).getInterface(IUpdate.class);
			return update;
		} catch (Throwable e) {
			return new FileStorage.NullIUpdate();
		}
	}

	// 垃圾白名单接口
	public static IWhitelist getWhitelistImpl(Context context) {
		try {
			IWhitelist whitelist = (IWhitelist) getClearModulel(context).getInterface(IWhitelist.class);
			return whitelist;
		} catch (Throwable e) {
			return new FileStorage.NullIWhitelist();
		}
	}
	
	// 收集接口
	public static ICollectionFunction getCollectionFunctionInstance(Context context) {
		try {
			ICollectionFunction collectionFunction = (ICollectionFunction) getClearModulel(context).getInterface(ICollectionFunction.class);
			return collectionFunction;
		} catch (Throwable e) {
			return new FileStorage.NullICollectionFunction();
		}
	}
	
	/**
	 * Unlike the other getters, this one null-checks and calls init(context) on the real cleaner
	 * before returning it, so callers get an initialized instance; a null module or interface also
	 * yields NullIProcessCleaner.
	 */
	public static IProcessCleaner getProcessCleanerImpl(Context context) {
		try {
			IClearModule clearModule = getClearModulel(context);
			if (clearModule != null) {
				IProcessCleaner processCleaner = (IProcessCleaner) clearModule
						.getInterface(IProcessCleaner.class);
				if (processCleaner != null) {
					processCleaner.init(context);
					return processCleaner;
				}
			}
		} catch (Throwable e) {
		}
		return new FileStorage.NullIProcessCleaner();
	}

	public static IProcessInfo getProcessInfoImpl(Context context) {
		try {
			IProcessInfo processInfo = (IProcessInfo) getClearModulel(context)
					.getInterface(IProcessInfo.class);
			return processInfo;
		} catch (Throwable e) {
			return new FileStorage.NullIProcessInfo();
		}

	}

	public static IStorageStatsManager getStorageStatsManagerImpl(Context context) {
		try {
			IStorageStatsManager storageStatsManager = (IStorageStatsManager) getClearModulel(context).getInterface(IStorageStatsManager.class);
			return storageStatsManager;
		} catch (Throwable e) {
			// Returns null on failure instead of a null object, so callers must check the result.
			return null;
		}
		
	}
	
	/**
	 * 设置SDK授权码和功能管理器
	 */
	public static void setClearSDKEnv(String sdkzztz,
			IFunctionManager functionManager) {
		// Only stored here; the values take effect the next time getClearModulel has to create a
		// module.
		sSDKAuthorizationCode = sdkzztz;
		sFunctionManager = functionManager;
	}
	
	/** 
	 * 获取扩展SharedPreferences的实现类
	 */
	public static SharedPreferences getSharedPreferences(Context context,
			String key) {
		Object sharedPreferences = null;
		if (sFunctionManager != null)
			sharedPreferences = sFunctionManager.query(ISharedPreferences.class);
		// Without a plugin, the app's own multi-process preferences file is used and key is
		// ignored; with a plugin, a null key selects its default preferences; an object of another
		// type yields null.
		if (sharedPreferences == null) {
			return context.getSharedPreferences("shared_pref_clear_sdk",
					Context.MODE_MULTI_PROCESS);
		} else if (sharedPreferences instanceof ISharedPreferences) {
			ISharedPreferences extendSharedPreferences = (ISharedPreferences) sharedPreferences;
			if (key == null) {
				return extendSharedPreferences.getDefaultSharedPreferences();
			} else {
				return extendSharedPreferences.getSharedPreferences(key);
			}
		}
		return null;
	}
	
	public static void setClearModule(Context context, IClearModule module) {			
		// Runs NativeFuncsImpl.tryLoadNativeLib before publishing the module, then gives
		// SdkContext the context and a new SdkFileLister on every install.
		NativeFuncsImpl.getInstance(context).tryLoadNativeLib();
		clearModule = module;
		SdkContext.context = context;
		SdkContext.fileLister = new SdkFileLister();
	}
	
	public static final boolean isRootOk() {
		boolean rootOk = false;
		IPtManager ptManager = getPtManager();
		if (ptManager != null) {
			// True only when an IPtManager plugin exists and reports its service running.
			rootOk = ptManager.isRtServiceRunning();
		} 
		return rootOk;
	}
	
	public static boolean hasSystemPermission(Context context) {
		boolean systemPermission = false;
		try {
			// Checks in order: module option system_type equal to "1", then the app being a system
			// app, then root; the first true wins. An exception, including failure to create the
			// module, ends the chain with false even if a later check would pass.
			if ("1".equals(getClearModulel(context).getOption("system_type"))) {
				systemPermission = true;
			} else if (SystemUtils.isSystemApp(context.getPackageName(), context.getPackageManager())) {
				systemPermission = true;
			} else if (isRootOk()) {
				systemPermission = true;
			} 
		} catch (Throwable t) {
		}
		return systemPermission;
	}
    
    public static IPtManager getPtManager() {
        if (sFunctionManager != null) {
            Object uncertainImpl = sFunctionManager.query(IPtManager.class);
            // Returns the plugin only when the manager answers with an IPtManager; any other
            // object, or none, gives null.
            if (uncertainImpl != null && uncertainImpl instanceof IPtManager) {
            	return (IPtManager) uncertainImpl; 
            }
        }
        return null;
    }
    
    public static IStatistician getStatisticianImpl() {
    	if (sFunctionManager != null) {
    		Object object = sFunctionManager.query(IStatistician.class);
    		// Same rule as getPtManager: an object of another type is treated as absent.
    		if (object != null && object instanceof IStatistician) {
    			return (IStatistician) object;
    		}
    	}
    	return null;
    }
	
	public static void destroy(Context context) {
	}

	public static void backupKeepCache(Context context, final List<String> keepWhiteList, final List<String> keepFileList) {	
		// Delegates to CacheDirCleaner; restoreKeepCache is the counterpart and takes the same two
		// lists.
		CacheDirCleaner.backup(context, keepWhiteList, keepFileList);
	}
	
	public static void restoreKeepCache(Context context, final List<String> keepWhiteList, final List<String> keepFileList) {
		CacheDirCleaner.restore(context, keepWhiteList, keepFileList);
	}
	
	public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
		return RunningProcessLister.list(context);
	}
	
	/**
	 * Shared module used by every getter; it is assigned only through setClearModule inside this
	 * class, but it is public.
	 */
	public static IClearModule clearModule;
	
	public static boolean isGDPR() {
		return false;
	}
	
	public static boolean getProcessLockClosed() {
		return processLockClosed;
	}
	
	public static void setProcessLockClosed(Context context, boolean closed) {
		// The flag is stored even when the module cannot be obtained; in that case the option is
		// simply not sent.
		processLockClosed = closed;
		
		IClearModule clearModule = null;
		try {
			clearModule = getClearModulel(context);
		} catch (Throwable t) {
		}
		if (clearModule != null) {
			clearModule.setOption("processlock_closed", closed ? "1"  : "0");
		}
	}

	/**
	 * Opens res/xml/<xmlFile>.xml from the assets and returns attribute 1 of the first tagName
	 * element whose attribute 0 equals attrValue. Example: tagName "item" and attrValue "a" with
	 * <item k="a" v="x"/> yields "x". Attributes are matched by position, not by name, and null is
	 * returned when nothing matches or the file cannot be parsed.
	 */
	public static String getXmlConfigValue(Context context, final String xmlFile, final String tagName, final String attrValue) {
		XmlResourceParser xmlResource = null;
		String tempValue = null;
		AssetManager mAssetManager = context.getAssets();
		try {
			xmlResource = mAssetManager.openXmlResourceParser("res/xml/"
					+ xmlFile + ".xml");
			int type = xmlResource.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				if (type == XmlPullParser.START_TAG
						&& xmlResource.getName().equals(tagName)
						&& attrValue.equals(xmlResource.getAttributeValue(0))) {
					tempValue = xmlResource.getAttributeValue(1);
					break;
				}
				type = xmlResource.next();

			}
		} catch (Exception e) {
			// 解析失败时返回已取得的值
		} finally {
			// Closed in finally so the parser is released after a match, after the end of the
			// document and after a failure.
			if (xmlResource != null) {
				xmlResource.close();
			}
		}
		return tempValue;

	}
	
}

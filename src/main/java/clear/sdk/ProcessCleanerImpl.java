package clear.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.qihoo.cleandroid.sdk.i.processclear.AppPackageInfo;
import com.qihoo.cleandroid.sdk.i.processclear.ICallbackScan;
import com.qihoo.cleandroid.sdk.i.processclear.IProcessCleaner;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The process cleaner that the clear module hands out: the running apps come from the running
 * processes and the installed packages, and ProcessClearer stops them.
 */
public class ProcessCleanerImpl implements IProcessCleaner {

	public Context context;
	public ProcessClearer clearer;

	@Override
	public void init(Context context) {
		if (clearer == null) {
			this.context = context;
			clearer = new ProcessClearer(context);
			clearer.setExecutor(new CommandExecutor());
		}
	}

	/**
	 * One item per installed app with running processes, this app left out. A system app has flag
	 * 1 and is not chosen by default. usedMemory is the PSS of the app's processes in kB.
	 */
	@Override
	public void scan(ICallbackScan callback) {
		callback.onStart();
		PackageManager pm = context.getPackageManager();
		Map<String, AppPackageInfo> apps = new LinkedHashMap<String, AppPackageInfo>();
		for (ActivityManager.RunningAppProcessInfo process : ClearSDKUtils.getRunningAppProcesses(context)) {
			if (process.pkgList == null) {
				continue;
			}
			for (String pkg : process.pkgList) {
				if (pkg == null || pkg.equals(context.getPackageName())) {
					continue;
				}
				AppPackageInfo info = apps.get(pkg);
				if (info == null) {
					ApplicationInfo appInfo;
					try {
						appInfo = pm.getApplicationInfo(pkg, 0);
					} catch (PackageManager.NameNotFoundException e) {
						continue;
					}
					info = new AppPackageInfo();
					info.packageName = pkg;
					info.appName = SystemUtils.getAppName(pkg, pm);
					info.uid = appInfo.uid;
					info.flag = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0;
					info.isDefaultChoosen = info.flag == 1 ? 0 : 1;
					info.pids = new int[0];
					apps.put(pkg, info);
				}
				int[] pids = new int[info.pids.length + 1];
				System.arraycopy(info.pids, 0, pids, 0, info.pids.length);
				pids[info.pids.length] = process.pid;
				info.pids = pids;
			}
		}
		List<AppPackageInfo> list = new ArrayList<AppPackageInfo>(apps.values());
		for (int i = 0; i < list.size(); i++) {
			AppPackageInfo info = list.get(i);
			info.usedMemory = getMemory(info.pids);
			callback.onProgress(i + 1, list.size(), info.packageName);
			callback.onFoundItem(info);
		}
		callback.onFinished(1);
	}

	/**
	 * The total PSS of the processes in kB; 0 when the system does not tell.
	 */
	public long getMemory(int[] pids) {
		long total = 0;
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(pids);
			if (infos != null) {
				for (Debug.MemoryInfo info : infos) {
					if (info != null) {
						total += info.getTotalPss();
					}
				}
			}
		} catch (Throwable e) {
		}
		return total;
	}

	/**
	 * Stops the apps one by one while the clear state says running.
	 */
	@Override
	public void clear(List<AppPackageInfo> list) {
		ClearStateHolder.current.setRunning(true);
		for (AppPackageInfo info : list) {
			clearer.clearPackage(info);
		}
		ClearStateHolder.current.setRunning(false);
	}
}

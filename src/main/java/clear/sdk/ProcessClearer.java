/*
 * Stops packages and processes through ActivityManager or through shell commands sent to a
 * CommandExecutor. That executor must be set with setExecutor first, because clearPackage and
 * killProcesses call it without a null check. clearPackage always calls restartPackage first. When
 * the executor is available or the shared ClearStateHolder state is forced, it then toggles the
 * listed components or force-stops the package. The forced flag also picks the path taken in
 * killProcesses and forceStopApp.
 */
package clear.sdk;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.qihoo.cleandroid.sdk.i.processclear.AppPackageInfo;
import com.qihoo.cleandroid.sdk.utils.OpLog;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ProcessClearer {

	public CommandExecutor executor;

	public final Context context;
	public final ActivityManager activityManager;
	public final boolean forceStopSupported;

	public ProcessClearer(Context context) {
		this.context = context;
		this.activityManager = (ActivityManager)ListUtils.getSystemService(this.context, Context.ACTIVITY_SERVICE);

		Method forceStopMethod = null;
		try {
			Class<?> classType = Class.forName("android.app.IActivityManager");
			forceStopMethod = classType.getMethod("forceStopPackage", String.class, int.class);
		}catch(Exception e) {}

		// This is true only when the reflective lookup found the method; otherwise clearPackage
		// never force-stops.
		forceStopSupported = (forceStopMethod == null) ? false : true;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Returns false for a null or empty list without running anything. Otherwise it runs pm
	 * disable and then pm enable on every component, each through sh -c with a 5000 ms timeout,
	 * and returns true whatever the commands return.
	 */
	public boolean disableComponents(AppPackageInfo appPackageInfo) {
		if(appPackageInfo.componentsToForbit == null || appPackageInfo.componentsToForbit.length <= 0) {
			return false;
		}
		// first disable each component
		for(int i = 0;i < appPackageInfo.componentsToForbit.length;i++) {
			// expand a relative component name to its flattened full form
			if(appPackageInfo.componentsToForbit[i].startsWith(".")) {
				ComponentName cn = ComponentName.unflattenFromString(appPackageInfo.packageName + "/" + appPackageInfo.componentsToForbit[i]);
				// This writes back into the caller's array, so the enable loop sees the full name;
				// for example, ".Svc" in package com.a becomes "com.a/com.a.Svc".
				appPackageInfo.componentsToForbit[i] = cn.flattenToString();
			}
			ArrayList<String> params = new ArrayList<String>();
			params.add("-c");
			String finalParam = String.format("%s disable %s", "pm", shellQuote(appPackageInfo.componentsToForbit[i]));
			params.add(finalParam);
			executor.execute(context, "sh", params, 5000L);
		}

		// then enable them again
		for(String component : appPackageInfo.componentsToForbit) {
			ArrayList<String> params = new ArrayList<String>();
			params.add("-c");
			String finalParam = String.format("%s enable %s", "pm", shellQuote(component));
			params.add(finalParam);
			executor.execute(context, "sh", params, 5000L);
		}

		return true;
	}

	private static String shellQuote(String arg) {
		// Turns each embedded quote into '\'' so that sh sees one literal word; for example, it's
		// becomes 'it'\''s'.
		return "'" + arg.replace("'", "'\\''") + "'";
	}

	public final void clearPackage(AppPackageInfo packgeInfo) {
		if(ClearStateHolder.current != null && ClearStateHolder.current.isRunning()) {

			// While a clear is running, a killflag of 1 stored for this package limits the work to
			// restartPackage.
			int kp = PreferenceStore.getInstance(context).getInt("killflag", packgeInfo.packageName);

			if(kp == 1) {
				restartPackage(packgeInfo.packageName);
				return;
			}
		}

		restartPackage(packgeInfo.packageName);

		boolean forced = ClearStateHolder.current != null && ClearStateHolder.current.isForced();
		if(!executor.isAvailable() && (!forced)) {
			return;
		}
		if(packgeInfo.componentsToForbit != null){
			disableComponents(packgeInfo);
		} else {
			if(forceStopSupported) {
				// Type 101 packages and a package name equal to SdkSettings.apiSecret are not
				// force-stopped.
				if(packgeInfo.type == 101) {
					// 不做处理
				} else if(packgeInfo.packageName != null && !packgeInfo.packageName.equals(SdkSettings.apiSecret)) {
					forceStopApp(packgeInfo, forced);
				}
			}
		}
	}

	public void restartPackage(String pkgName) {
		try {
			activityManager.restartPackage(pkgName);
		}catch(Exception e) {
			Log.e("sp", new StringBuilder("restartPackage exception:").append(e.getMessage()).toString(), e);
		}
	}

	public void killProcesses(String pids) {
		// Only the first semicolon-separated pid is acted on. In forced mode it is killed
		// in-process, and otherwise kill -9 runs through the executor.
		String arrayOfString[] = pids.split(";");

		boolean forced = ClearStateHolder.current != null && ClearStateHolder.current.isForced();
		if(arrayOfString != null && arrayOfString.length > 0){
			if(forced){
				android.os.Process.killProcess(Integer.valueOf(arrayOfString[0]));
			}else{
				ArrayList<String> cmds = new ArrayList<String>(2);
				cmds.add("-9");
				cmds.add(arrayOfString[0]);
				executor.execute(context, "kill", cmds, 5000L);
			}
		}
	}

	private void forceStopApp(AppPackageInfo appPackageInfo, boolean force) {
		// Forced mode calls ActivityManagerHelper.forceStopPackage directly, while otherwise the
		// executor runs RFS from the jar with -fs. Both paths are then logged through OpLog.
		if(force) {
			if(activityManager != null) {
				ActivityManagerHelper.forceStopPackage(activityManager, appPackageInfo.packageName);
			}
		}else{
			ArrayList<String> cmds = new ArrayList<String>();
			cmds.add("-fs");
			cmds.add(appPackageInfo.packageName);

			JarRunner.run(executor, context, "oclt_v3.jar", "com.qihoo360.mobilesafe.opti.wrapper.rt.RFS", cmds);
		}

		OpLog.log(1, "sp", appPackageInfo.packageName + ";" + appPackageInfo.flag + ";" + appPackageInfo.isDefaultChoosen, "clear_sdk_process_clear");
	}

}

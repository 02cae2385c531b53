/*
 * Static helpers for the process-clear screen that read free and total memory from /proc/meminfo,
 * turn freed sizes into a percentage and a stepped value, deep-copy an AppPackageInfo, map its
 * flags to UI booleans and forward a login check. No state is kept between calls, and
 * calculateSpeedUp rereads the meminfo file through getMemoryTotalSize each time it runs.
 */
package com.qihoo.cleandroid.sdk.i.processclear;

import android.content.Context;
import android.os.Bundle;

import clear.sdk.ClearSdkEnv;
import clear.sdk.SafStreams;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * 进程清理的工具辅助
 */
public class ProcessClearUtils {
    /**
     * Divides by getMemoryTotalSize(), which is in bytes, so free should be in bytes too:
     * 524288000 over 2097152000 gives 25.0. Only a zero total returns 0; a failed read gives
     * -1024, which is still used as the divisor.
     */
    public final static  double calculateSpeedUp(long free) {
        long total = getMemoryTotalSize();
        double percent = 0;
        if (total != 0) {
            percent = free * 100.0 / total;
        }
        return percent;
    }

    /**
     * Pid arrays are copied element by element, so the clone never shares them with the source.
     * The bundle is merged only if the new object already has one, since none is created here. Any
     * exception is swallowed and the partly filled copy is returned.
     */
    public static AppPackageInfo cloneAppPackageInfo(AppPackageInfo info) {
        if (info == null) {
            return null;
        }
        AppPackageInfo pkg = new AppPackageInfo();
        try{
            pkg.packageName = info.packageName;
            pkg.appName = info.appName;
            pkg.flag = info.flag;
            pkg.isDefaultChoosen = info.isDefaultChoosen;
            pkg.userSelection = info.userSelection;
            if (info.pids != null) {
                pkg.pids = new int [info.pids.length];
                int i = 0;
                for (int tmp : info.pids) {
                    pkg.pids[i++] = tmp;
                }
            }
            if (info.clearablePids != null) {
                pkg.clearablePids = new int [info.clearablePids.length];
                int i = 0;
                for (int tmp : info.clearablePids) {
                    pkg.clearablePids[i++] = tmp;
                }
            }
            pkg.uid = info.uid;
            pkg.type = info.type;
            pkg.usedMemory = info.usedMemory;
            pkg.clearMemory = info.clearMemory;
            if (pkg.bundle != null && info.bundle != null) {
                pkg.bundle.putAll(info.bundle);
            }
        } catch (Exception e){
        }
        return pkg;
    }

    /**
     * 从meminfo获得系统内存剩余大小
     * <b>剩余内存 = free + cache + buffers</b>
     */
    public static long getMemoryFreeSize() {
        String result = null;
        String cache = null;
        String buffers = null;
        BufferedReader reader = null;
        try {
            // The three values are summed as read, with no conversion, so the result stays in the
            // file's kB unit while getMemoryTotalSize returns bytes.
            reader = new BufferedReader(SafStreams.openReader("/proc/meminfo"));
            String line = null;
            int flag = 0;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemFree")) {
                    flag++;
                    // Splitting "MemFree:   100000 kB" on runs of spaces leaves the number at
                    // index 1.
                    String[] ary = line.split(" +");
                    result = ary[1];
                    if (flag >= 3)
                        break;
                } else if (line.startsWith("Buffers")) {
                    flag++;
                    String[] ary = line.split(" +");
                    buffers = ary[1];
                    if (flag >= 3)
                        break;
                } else if (line.startsWith("Cached")) {
                    flag++;
                    String[] ary = line.split(" +");
                    cache = ary[1];
                    if (flag >= 3)
                        break;
                }
            }

            // For example, 100000 + 2000 + 50000 gives 152000. If a line was missing, its value is
            // still null, Long.valueOf throws, and the catch returns -1024.
            return Long.valueOf(result) + Long.valueOf(buffers) + Long.valueOf(cache);
        } catch (Exception e) {
            return -1024;
        } finally {
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 获得系统物理内存大小，单位byte
     */
    public final static long getMemoryTotalSize() {
        BufferedReader reader = null;
        long result = -1;
        try {
            reader = new BufferedReader(SafStreams.openReader("/proc/meminfo"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    String[] ary = line.split(" +");
                    result = Long.valueOf(ary[1]).longValue();
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }

        // Converts kB to bytes, so 2048000 becomes 2097152000. Without a parsable MemTotal line,
        // result stays -1 and the method returns -1024.
        return result * 1024;
    }

    public static ProcessUiItem getUiFlagsFromData(AppPackageInfo pkg) {
        if (pkg == null) {
            return null;
        }
        ProcessUiItem ui = new ProcessUiItem();
        if (pkg.clearablePids != null && pkg.clearablePids.length > 0) {
            ui.hasClearProcess = true;
        }

        // A package is preselected only when isDefaultChoosen is 1 and flag is not 1, so one
        // reported as systemProcess is never preselected.
        boolean recommand = pkg.isDefaultChoosen == 1;
        boolean isSystem = (pkg.flag == 1);
        ui.defaultSelected = recommand && !isSystem;

        ui.systemProcess = pkg.flag == 1;

        return ui;
    }

    public static class ProcessUiItem {
        public boolean defaultSelected;
        public boolean systemProcess;
        public boolean hasClearProcess;
    }

    public final static double calculateSaveTime(long size) {
        // Uses half-open ranges: 50000000 lies in [20971520, 104857600) and gives 5.0. Negative
        // sizes match no range and give 20.0.
        if (0 <= size && size < 20971520)
            return 0.0;
        else if (20971520 <= size && size < 104857600)
            return 5.0;
        else if (104857600 <= size && size < 209715200)
            return 12.0;
        else if (209715200 <= size && size < 419430400)
            return 15.0;
        else
            return 20.0;
    }

    public static Boolean isLogin(Context context, String action) {
        // Passes action unchanged to the login checker of the SDK environment obtained for
        // context.
        return ClearSdkEnv.getInstance(context).getLoginChecker().isLogin(action);
    }

    public static final String UI_FLAG_HAS_CLEAR_PROCESS = "ui_proc";
    public static final String UI_FLAG_SELECT = "ui_select";
    public static final String UI_FLAG_SYSTEM = "ui_system";
}

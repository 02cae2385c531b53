/*
 * Exercises process clearing with a shadow ActivityManager that reports memory per pid, and a
 * shadow package manager holding the installed apps. The first test installs two plain apps and
 * one system app, lists six running processes and scans through IClear with scan type 31. It
 * checks which apps are offered and at what size, then deselects one item, clears, and checks that
 * the other app was stopped and only the deselected one stays listed. The second test calls
 * ProcessClearer.clearPackage with ClearStateHolder.current set to null and checks that the app
 * still reaches the background kill.
 */
package com.qihoo.cleandroid.sdk.i.processclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;

import clean_100.ClearProvider;

import clear.sdk.ClearState;
import clear.sdk.ClearStateHolder;
import clear.sdk.CommandExecutor;
import clear.sdk.ProcessClearer;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import host.TestHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J16: an IClear whose scan types include 31 lists the running apps and stops the selected ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessClearTest.MemoryActivityManager.class)
public class ProcessClearTest {

    /**
     * The device's memory report: a process uses its pid times 10 kB.
     */
    @Implements(ActivityManager.class)
    public static class MemoryActivityManager extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // Only otherPss is filled, so pids 300 and 301 give 3000 and 3010, which the scan
                // test sums and turns into bytes.
                infos[i].otherPss = pids[i] * 10;
            }
            return infos;
        }
    }

    /**
     * Each test has to assign app before calling install, because install reads its package
     * manager.
     */
    private Application app;

    private void install(String pkg, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        // The process's package list is its name up to the first colon, so com.example.big:remote
        // counts toward com.example.big; a name without a colon is its own package.
        return new ActivityManager.RunningAppProcessInfo(name, pid, new String[] {name.split(":")[0]});
    }

    @Test
    public void scanListsRunningAppsAndClearStopsTheSelectedOnes() throws Exception {
        app = RuntimeEnvironment.getApplication();
        install("com.example.big", false);
        install("com.example.small", false);
        install("com.example.system", true);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Six processes: this app itself with pid 100, two of big, one of small, the system app,
        // and com.example.gone, which was never installed.
        shadowOf(am).setProcesses(Arrays.asList(
                process(app.getPackageName(), 100),
                process("com.example.big", 300),
                process("com.example.big:remote", 301),
                process("com.example.small", 200),
                process("com.example.system", 400),
                process("com.example.gone", 500)));

        IClear clear = ClearProvider.getClear(app);
        TestHost.Ends ends = new TestHost.Ends(clear);
        // Scan type 31 is set before ends.scan runs the scan.
        clear.setScanParams(11, new int[] {31});
        ends.scan();

        // Apps that may be stopped, largest first; this app, system apps and uninstalled packages are left out.
        List<TrashInfo> items = clear.getTrashCategory(12, 31).trashInfoList;
        List<String> names = new ArrayList<String>();
        for (TrashInfo info : items) {
            assertEquals(31, info.type);
            assertTrue(info.isSelected);
            names.add(info.packageName);
        }
        assertEquals(Arrays.asList("com.example.big", "com.example.small"), names);
        // Both of big's processes add up: (3000 + 3010) kB × 1024 = 6,154,240 bytes, which is
        // ahead of small's 2000 × 1024 = 2,048,000.
        assertEquals((3000 + 3010) * 1024L, items.get(0).size);
        assertEquals(2000 * 1024L, items.get(1).size);

        // The user leaves the small one running; the clear stops the big one only.
        clear.onCheckedChanged(items.get(1));
        ends.clear();
        // The shadow's background package is the one last passed to killBackgroundProcesses.
        assertEquals("com.example.big", shadowOf(am).getBackgroundPackage());
        TrashCategory left = clear.getTrashCategory(12, 31);
        assertEquals(1, left.trashInfoList.size());
        assertEquals("com.example.small", left.trashInfoList.get(0).packageName);
        clear.destroy("test");
    }

    @Test
    public void clearWithoutAClearStateStopsTheApp() {
        app = RuntimeEnvironment.getApplication();
        install("com.example.big", false);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ProcessClearer clearer = new ProcessClearer(app);
        clearer.setExecutor(new CommandExecutor());
        AppPackageInfo info = new AppPackageInfo();
        info.packageName = "com.example.big";
        // The holder's state is saved and nulled around the call, then restored in finally, so the
        // shared static is back for later tests even if clearPackage throws.
        ClearState state = ClearStateHolder.current;
        ClearStateHolder.current = null;
        try {
            clearer.clearPackage(info);
        } finally {
            ClearStateHolder.current = state;
        }
        assertEquals("com.example.big", shadowOf(am).getBackgroundPackage());
    }
}

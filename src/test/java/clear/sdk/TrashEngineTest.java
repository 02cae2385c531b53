/*
 * Robolectric tests of the trash engine on a storage root that TestHost creates. Files are placed
 * with write and packages with install. Scans then run either through the shared IClear from
 * ClearProvider, or directly on TrashClearModule, AppCacheScanner, LeftoverScanner, TrashScanCache
 * and TrashScanner. The recorder classes gather every callback a scan or clean makes. Assertions
 * then check reported items, sizes, selection and whitelist flags, and which files still exist on
 * disk. tearDown destroys ClearProvider.sClear so that each test that goes through the SDK starts
 * with a new IClear.
 */
package clear.sdk;

import static host.TestHost.install;
import static host.TestHost.waitFor;
import static host.TestHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.cleandroid.sdk.i.JniFileInfo;
import com.qihoo.cleandroid.sdk.i.trashclear.ICallbackTrashClear;
import com.qihoo.cleandroid.sdk.i.trashclear.ICallbackTrashScan;
import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.StorageDeviceUtils;

import clean_100.ClearProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import host.TestHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The trash engine on a storage root made here: what it finds, what it deletes, and its rules.
 */
@RunWith(RobolectricTestRunner.class)
public class TrashEngineTest {
    /**
     * The type codes passed to every full scan. Scans report their ends in a different order from
     * this array, as the first test asserts.
     */
    private static final int[] PAGE_TYPES = {36, 32, 323, 33, 34, 35};
    private Application app;
    private File root;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        root = TestHost.start(null);
    }

    @After
    public void tearDown() {
        // sClear is only set once a test has called ClearProvider.getClear, so tests that drive
        // the modules directly have nothing to destroy.
        if (ClearProvider.sClear != null) {
            ClearProvider.sClear.destroy("test");
        }
    }

    /**
     * Collects the callbacks of a TrashClearModule scan. status starts at -1 so a test can tell
     * that onFinished never ran.
     */
    static class Recorder implements ICallbackTrashScan {
        final List<TrashInfo> found = new ArrayList<>();
        final List<Integer> ended = new ArrayList<>();
        final List<String> paths = new ArrayList<>();
        int status = -1;

        @Override public void onStart() { }
        /**
         * Every progress name is kept, so the list size counts the progress steps taken before a
         * cancel.
         */
        @Override public void onProgress(int current, int total, String name) { paths.add(name); }
        @Override public void onFoundItem(TrashInfo info) { found.add(info); }
        @Override public void onSingleTaskEnd(int type) { ended.add(type); }
        @Override public void onFinished(int status) { this.status = status; }

        /**
         * Returns the first found item with the given type, or null when none was reported.
         */
        TrashInfo byType(int type) {
            for (TrashInfo info : found) {
                if (info.type == type) {
                    return info;
                }
            }
            return null;
        }
    }

    /**
     * The callers read the recorder right after this returns, so they depend on module.scan
     * delivering its callbacks before returning.
     */
    private Recorder scan(TrashClearModule module, int[] types) {
        Recorder recorder = new Recorder();
        module.scan(11, types, recorder);
        return recorder;
    }

    /**
     * Looks first at each top-level item's path, then at the entries in its "subList" bundle,
     * matched by path or package name. The first match wins, and null means no match. For example,
     * the cached app is looked up by "com.example.cached", which only a sub-entry's packageName
     * can match.
     */
    private static TrashInfo find(TrashCategory category, String path) {
        for (TrashInfo info : category.trashInfoList) {
            if (path.equals(info.path)) {
                return info;
            }
            List<TrashInfo> subList = info.bundle.getParcelableArrayList("subList");
            if (subList != null) {
                for (TrashInfo sub : subList) {
                    if (path.equals(sub.path) || path.equals(sub.packageName)) {
                        return sub;
                    }
                }
            }
        }
        return null;
    }

    static class ScanEnd implements IClear.ICallbackScan {
        final List<Integer> ended = new ArrayList<>();
        /**
         * cancelled stays null until onAllTaskEnd, which gives waitFor a condition to poll for the
         * end of the scan.
         */
        Boolean cancelled;

        @Override public void onStart() { }
        @Override public void onProgressUpdate(int current, int max, String text) { }
        @Override public void onFoundJunk(long size, long selectedSize, TrashInfo info) { }
        @Override public void onFoundJunk(int type, long size, long selectedSize, TrashInfo info) { }
        @Override public void onSingleTaskEnd(int type, long size, long selectedSize) { ended.add(type); }
        @Override public void onAllTaskEnd(boolean isCancelled) { cancelled = isCancelled; }
    }

    static class ClearEnd implements IClear.ICallbackClear {
        final List<TrashInfo> done = new ArrayList<>();
        /**
         * Like ScanEnd, a null cancelled means onFinish has not been called yet.
         */
        Boolean cancelled;

        @Override public void onStart() { }
        @Override public void onProgressUpdate(int current, int max, TrashInfo info) { done.add(info); }
        @Override public void onFinish(boolean isCancelled) { cancelled = isCancelled; }
    }

    /**
     * Parameters and callbacks are set before scan() starts. Callbacks go through a main-looper
     * Handler, and the method returns only after onAllTaskEnd has set cancelled. clearEnd may be
     * null when a test only scans.
     */
    private IClear scanThroughTheSdk(ScanEnd scanEnd, ClearEnd clearEnd) throws Exception {
        final IClear clear = ClearProvider.getClear(app);
        clear.setScanParams(11, PAGE_TYPES);
        clear.registerCallback(scanEnd, clearEnd, new Handler(Looper.getMainLooper()));
        clear.scan();
        waitFor(() -> scanEnd.cancelled != null);
        return clear;
    }

    @Test
    public void scanJobReportsEachItemInItsCategoryWithItsSize() throws Exception {
        File log = write("Download/a.log", 100);
        File tmp = write("Download/b.tmp", 200);
        File empty = new File(root, "Empty");
        empty.mkdirs();
        File apk = write("Download/old.apk", 300);
        // 12 * 1024 * 1024 = 12582912 bytes. The long literal keeps the product in long
        // arithmetic.
        File big = write("Movies/big.mp4", 12L * 1024 * 1024);
        // The 50000 given to install is the size later asserted for this package's category entry,
        // not the 10 bytes of the file written below.
        install("com.example.cached", null, 50000);
        write("Android/data/com.example.cached/cache/c.bin", 10);
        write("sina/weibo/w.dat", 400);

        ScanEnd scanEnd = new ScanEnd();
        IClear clear = scanThroughTheSdk(scanEnd, null);

        assertFalse(scanEnd.cancelled);
        // Type ends come in this order, which differs from PAGE_TYPES, so the list is compared
        // exactly.
        assertEquals(Arrays.asList(36, 34, 35, 32, 33, 323), scanEnd.ended);
        TrashCategory system = clear.getTrashCategory(12, 36);
        assertEquals(100, find(system, log.getPath()).size);
        assertEquals(363, find(system, log.getPath()).type);
        assertEquals(200, find(system, tmp.getPath()).size);
        assertEquals(361, find(system, tmp.getPath()).type);
        assertEquals(365, find(system, empty.getPath()).type);
        TrashInfo apkInfo = find(clear.getTrashCategory(12, 34), apk.getPath());
        assertEquals(300, apkInfo.size);
        assertEquals(2, apkInfo.dataType);
        TrashInfo bigInfo = find(clear.getTrashCategory(12, 35), big.getPath());
        assertEquals(12L * 1024 * 1024, bigInfo.size);
        assertEquals(2, bigInfo.dataType);
        // The large media file is reported but left unselected, while the leftover below is
        // selected by the scan.
        assertFalse(bigInfo.isSelected);
        assertEquals(50000, find(clear.getTrashCategory(12, 32), "com.example.cached").size);
        TrashInfo leftover = find(clear.getTrashCategory(12, 33), "sina/weibo");
        assertEquals(400, leftover.size);
        assertEquals("Weibo", leftover.desc);
        assertTrue(leftover.isSelected);
        // The two categories under 13 exist after the scan even though their types are not in
        // PAGE_TYPES.
        assertNotNull(clear.getTrashCategory(13, 37));
        assertNotNull(clear.getTrashCategory(13, 38));
    }

    @Test
    public void cleanJobDeletesTheSelectedItemsOnly() throws Exception {
        File log = write("Download/a.log", 100);
        File tmp = write("Download/b.tmp", 200);
        File apk = write("Download/old.apk", 300);
        File big = write("Movies/big.mp4", 12L * 1024 * 1024);
        install("com.example.cached", null, 50000);
        File cacheFile = write("Android/data/com.example.cached/cache/c.bin", 10);
        File leftover = write("sina/weibo/w.dat", 400);
        File keptLeftover = write("BaiduMap/m.dat", 500);
        ClearEnd clearEnd = new ClearEnd();
        IClear clear = scanThroughTheSdk(new ScanEnd(), clearEnd);
        // These edits act on the objects the scan produced, and the clear reads them from there.
        // The deselected tmp file and the whitelisted second leftover folder must therefore
        // survive the clear.
        find(clear.getTrashCategory(12, 36), tmp.getPath()).isSelected = false;
        find(clear.getTrashCategory(12, 33), "BaiduMap").isInWhiteList = true;

        clear.clear();
        // clear() returns before it is done, so the test waits for onFinish to set cancelled.
        waitFor(() -> clearEnd.cancelled != null);

        assertFalse(clearEnd.cancelled);
        assertFalse(clearEnd.done.isEmpty());
        assertFalse(log.exists());
        assertFalse(apk.exists());
        assertFalse(cacheFile.exists());
        assertFalse(leftover.exists());
        // Three files survive: tmp was deselected, big was never selected by the scan, and
        // keptLeftover was whitelisted.
        assertTrue(tmp.exists());
        assertTrue(big.exists());
        assertTrue(keptLeftover.exists());
    }

    static class ClearRecorder implements ICallbackTrashClear {
        final List<TrashInfo> done = new ArrayList<>();
        /**
         * -1 marks that onFinished has not run yet.
         */
        int status = -1;

        @Override public void onStart() { }
        @Override public void onProgress(int current, int total, TrashInfo info) { done.add(info); }
        @Override public void onFinished(int status) { this.status = status; }
    }

    @Test
    public void subItemsStandForTheirParent() throws Exception {
        File a = write("logs1/x.log", 10);
        File b = write("logs1/y.log", 10);
        File other = write("logs1/z.log", 10);
        // The parent has no path of its own. Clearing it has to go through its sub-list, so only
        // files named there are deleted.
        TrashInfo parent = new TrashInfo();
        parent.type = 363;
        ArrayList<TrashInfo> subList = new ArrayList<>();
        for (File f : new File[]{a, b}) {
            TrashInfo sub = new TrashInfo();
            sub.type = 363;
            sub.path = f.getPath();
            subList.add(sub);
        }
        parent.bundle.putParcelableArrayList("subList", subList);
        ClearRecorder c = new ClearRecorder();
        new TrashClearModule(app).clearByTrashInfo(new ArrayList<>(Arrays.asList(parent)), c);

        assertFalse(a.exists());
        assertFalse(b.exists());
        // z.log sits in the same folder but is not in the sub-list, so it stays. Progress is
        // reported once for the parent, not once per sub-item.
        assertTrue(other.exists());
        assertEquals(1, c.done.size());
    }

    @Test
    public void anEmptyFolderThatGotFilesIsKept() throws Exception {
        File empty = new File(root, "e1");
        empty.mkdirs();
        File filled = write("e2/new.txt", 5).getParentFile();
        ArrayList<TrashInfo> list = new ArrayList<>();
        for (File dir : new File[]{empty, filled}) {
            TrashInfo info = new TrashInfo();
            info.type = 365;
            info.path = dir.getPath();
            list.add(info);
        }
        // Both folders are passed with type 365. Only the one that is still empty at clear time is
        // removed.
        new TrashClearModule(app).clearByTrashInfo(list, new ClearRecorder());

        assertFalse(empty.exists());
        // The folder that got a file since it was listed keeps that file.
        assertTrue(new File(filled, "new.txt").exists());
    }

    private static JniFileInfo file(String name, long length) {
        JniFileInfo info = new JniFileInfo();
        info.mName = name;
        info.mLength = length;
        // Each entry gets a name and a length, with mType fixed at 8 for all of them.
        info.mType = 8;
        return info;
    }

    @Test
    public void junkNamesGoToTheirCategory() {
        JunkFileScanner s = new JunkFileScanner(app);
        // The lengths 1, 2, 4, 8, 16 and 32 are distinct powers of two, so a category's summed
        // size shows exactly which files it took. "x.log.tmp" goes to the temp files even though
        // its name contains ".log", and "gps.log" is rejected although it ends in ".log".
        assertTrue(s.classifyFile(file("x.log.tmp", 1), "/d"));
        assertTrue(s.classifyFile(file("REPORT.LOG", 2), "/d"));
        assertTrue(s.classifyFile(file("Thumbs.db", 4), "/d"));
        assertTrue(s.classifyFile(file("old.bak", 8), "/d"));
        assertFalse(s.classifyFile(file("gps.log", 16), "/d"));
        assertFalse(s.classifyFile(file("photo.jpg", 32), "/d"));

        assertEquals(Arrays.asList("/d/x.log.tmp"), s.tempFiles.filePaths);
        assertEquals(Arrays.asList("/d/REPORT.LOG", "/d/Thumbs.db"), s.logFiles.filePaths);
        // 6 = 2 + 4, the lengths of REPORT.LOG and Thumbs.db, so neither gps.log (16) nor
        // x.log.tmp (1) was counted as a log.
        assertEquals(6, s.logFiles.size);
        assertEquals(Arrays.asList("/d/old.bak"), s.backupFiles.filePaths);
    }

    @Test
    public void leftoversAreOnlyThoseOfAppsNotInstalled() throws Exception {
        write("sina/weibo/w.dat", 400);
        write("BaiduMap/m.dat", 500);
        // The app for the second folder is installed, so that folder must not be reported. The
        // unknown.app folder is not reported either.
        install("com.baidu.BaiduMap", null, 0);
        write("unknown.app/u.dat", 600);

        Recorder r = scan(new TrashClearModule(app), new int[]{33});

        assertEquals(1, r.found.size());
        assertEquals("sina/weibo", r.found.get(0).path);
    }

    @Test
    public void whitelistedLeftoverIsNotOffered() throws Exception {
        write("sina/weibo/w.dat", 400);
        write("BaiduMap/m.dat", 500);
        // A whitelist line naming sina/weibo is written to the store file before the module is
        // created. The scan then offers only the other leftover.
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "o_c_u_w"))) {
            out.write("33;com.sina.weibo;sina/weibo;;1\n".getBytes("UTF-8"));
        }

        Recorder r = scan(new TrashClearModule(app), new int[]{33});

        assertEquals(1, r.found.size());
        assertEquals("BaiduMap", r.found.get(0).path);
        assertEquals("Baidu Map", r.found.get(0).desc);
    }

    @Test
    public void cancelStopsTheWalkAndKeepsWhatWasFound() throws Exception {
        write("a/1.log", 10);
        write("b/2.log", 10);
        write("sina/weibo/w.dat", 400);
        final TrashClearModule module = new TrashClearModule(app);
        // Cancels from inside the first progress callback.
        Recorder r = new Recorder() {
            @Override public void onProgress(int current, int total, String name) {
                super.onProgress(current, total, name);
                module.cancelScan();
            }
        };
        module.scan(11, PAGE_TYPES, r);

        // After the cancel, the scan finishes with status 0 after one progress step. No type end
        // is reported, and no leftover is found even though one exists on disk.
        assertEquals(0, r.status);
        assertEquals(1, r.paths.size());
        assertTrue(r.ended.isEmpty());
        assertNull(r.byType(33));
    }

    /**
     * A TrashScanListener that keeps only the items and the end states. onItem and onFinished are
     * synchronized around the list updates.
     */
    static class Engine implements TrashScanListener {
        final List<CleanItem> items = new ArrayList<>();
        final List<Integer> states = new ArrayList<>();

        @Override public void onPathResult(int current, int total, String path) { }
        @Override public synchronized void onItem(CleanItem item) { items.add(item); }
        @Override public void onTypeEnd(int type) { }
        @Override public synchronized void onFinished(int state) { states.add(state); }
        @Override public void onStart() { }
    }

    /**
     * The scanner is limited to type 322 and to the packages given, and reports to engine.
     */
    private AppCacheScanner appCacheScanner(Engine engine, String... packages) {
        AppCacheScanner scanner = new AppCacheScanner(app, CleanRuleManager.getInstance(app), new CleanSettings(app));
        scanner.scanTypes = new int[]{322};
        scanner.callback = engine;
        scanner.filterPackages(Arrays.asList(packages));
        return scanner;
    }

    @Test
    public void appCacheScanRunsAgainOnTheSameScanner() {
        install("com.example.cached", null, 50000);
        Engine engine = new Engine();
        AppCacheScanner scanner = appCacheScanner(engine, "com.example.cached");

        scanner.scanPackages();
        scanner.scanPackages();

        // Running the same scanner twice finishes twice with state 1 and reports the package on
        // each run, so no state left from the first run stops the second.
        assertEquals(Arrays.asList(1, 1), engine.states);
        assertEquals(2, engine.items.size());
    }

    @Test
    public void appCacheScanEndsWhenAPackageIsGone() {
        install("com.example.cached", null, 50000);
        Engine engine = new Engine();

        // The second package is never installed. The scan still ends once with state 1 and reports
        // only the installed package.
        appCacheScanner(engine, "com.example.cached", "com.example.gone").scanPackages();

        assertEquals(Arrays.asList(1), engine.states);
        assertEquals(1, engine.items.size());
    }

    /** An older system that refuses the size query (no GET_PACKAGE_SIZE). */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class RefusingPackageManager extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected void getPackageSizeInfoAsUser(String packageName, int userId,
                @ClassName("android.content.pm.IPackageStatsObserver") Object observer) {
            throw new SecurityException("no GET_PACKAGE_SIZE");
        }
    }

    @Test
    @Config(shadows = RefusingPackageManager.class)
    public void aRefusedSizeQueryStillAnswersThePackage() {
        final List<Boolean> answers = new ArrayList<>();
        AppCacheScanner.requestPackageSize(app.getPackageManager(), "com.example.cached", new IPackageStatsObserver.Stub() {
            @Override public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                answers.add(succeeded);
            }
        });

        // requestPackageSize has to turn the exception into exactly one observer call with
        // succeeded false, instead of leaving the caller waiting.
        assertEquals(Arrays.asList(false), answers);
    }

    @Test
    public void savingNoRulesWithoutARulesFileWorks() {
        // A new manager with no rules file on disk. Saving an empty list must not fail, and a
        // later lookup returns an empty list.
        CleanRuleManager rules = new CleanRuleManager(app);

        rules.saveItems(new ArrayList<CleanItem>());

        assertTrue(rules.getItemsByType(34).isEmpty());
    }

    /** A leftover cleaner on these roots that notes what each clean is given, and is cancelled there if asked. */
    private LeftoverScanner leftovers(final List<String> roots, final List<String> cleaned, final boolean cancelOnClean) {
        return new LeftoverScanner(app) {
            @Override public void prepare() {
                // Replacing sdCardHelper in prepare fixes the roots to the given list. A copy is
                // returned on each call, so the scanner cannot change the test's list.
                sdCardHelper = new SdCardHelper(app) {
                    @Override public ArrayList<String> getSdPaths() { return new ArrayList<>(roots); }
                };
            }

            @Override public void cleanPath(String path, boolean recursive, int depth, boolean keepRoot, CleanItem item,
                    boolean filesOnly, boolean byTime, long minTime, long maxTime, List<String> deletePaths, boolean underSdPath) {
                // A clean given explicit delete paths is recorded as that list's toString, for
                // example "[/r1/tencent/x]"; otherwise the plain path is recorded.
                cleaned.add(deletePaths == null ? path : deletePaths.toString());
                if (cancelOnClean) {
                    // cancel() runs before the real cleanPath, so the clean in progress already
                    // sees the cancelled state.
                    cancel();
                }
                super.cleanPath(path, recursive, depth, keepRoot, item, filesOnly, byTime, minTime, maxTime, deletePaths, underSdPath);
            }
        };
    }

    private static CleanItem leftover(String path) {
        CleanItem item = new CleanItem();
        item.path = path;
        // Only selected items are passed into the clean, so every helper item is marked selected.
        item.selected = true;
        return item;
    }

    @Test
    public void leftoverDeletePathsGoUnderEachRootOnce() {
        CleanItem sub = leftover("tencent");
        sub.deletePaths = new ArrayList<>(Arrays.asList("Tencent/x"));
        CleanItem group = new CleanItem();
        group.subItems = new ArrayList<>(Arrays.asList(sub));
        List<String> cleaned = new ArrayList<>();

        leftovers(Arrays.asList("/r1", "/r2"), cleaned, false).processResults(new ArrayList<>(Arrays.asList(group)));

        // The sub-item's delete path "Tencent/x" comes out as "/r1/tencent/x" and "/r2/tencent/x":
        // once under each root, never repeated.
        assertEquals(Arrays.asList("[/r1/tencent/x]", "[/r2/tencent/x]"), cleaned);
    }

    @Test
    public void cancelledLeftoverCleanStopsAndKeepsMedia() throws Exception {
        File media = write("Pictures/m.jpg", 10);
        CleanItem first = leftover("a");
        first.mediaPaths = new ArrayList<>(Arrays.asList("Pictures/m.jpg"));
        List<String> cleaned = new ArrayList<>();

        leftovers(Arrays.asList(root.getPath()), cleaned, true).processResults(new ArrayList<>(Arrays.asList(first, leftover("b"))));

        // The first clean cancels, so "b" is never cleaned. The media path of "a" is still on
        // disk.
        assertEquals(1, cleaned.size());
        assertTrue(media.exists());
    }

    @Test
    public void scanWithoutAListenerRunsToItsEnd() {
        // With a null listener, the cache scan still runs and returns 1.
        assertEquals(1, new TrashScanCache(app, new ReentrantLock()).scan(11, new int[]{323}, null));
    }

    @Test
    public void diskScanRunsWithoutAFileFilter() throws Exception {
        write("Download/a.log", 100);
        Engine engine = new Engine();
        TrashScanner scanner = new TrashScanner(app);
        scanner.scanTypes = new int[]{36};
        scanner.callback = engine;
        // The first argument, the file filter, is null. The roots are the device's internal and
        // external SD paths.
        scanner.configure(null, StorageDeviceUtils.getInternalAndExternalSDPath(app), null, null, new CleanSettings(app));

        // The scanners are set up before runScan and released after it. The test expects one
        // finish with state 1 and at least one item, here the a.log written above.
        scanner.initScanners();
        scanner.runScan();
        scanner.release();

        assertEquals(Arrays.asList(1), engine.states);
        assertFalse(engine.items.isEmpty());
    }
}

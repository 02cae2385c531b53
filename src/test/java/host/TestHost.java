/*
 * Sets up a fresh plug-in host for each test. start mounts Robolectric's external storage folder
 * as the primary shared volume, optionally calls Entry.create, and nulls the plug-in's static
 * singletons so a test starts as a new process would. The other helpers build fixtures and wait.
 * write makes sized files under that root, install registers a package with cache stats, holdScan
 * parks the shared clearer's scan thread, waitFor pumps the main looper, and Ends turns scan and
 * clear end callbacks into latches. clearer reads BinderLookup.context, which Entry.create fills,
 * so a test calls start with a stub first.
 */
package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import clean_100.BinderLookup;
import clean_100.ClearProvider;

import clear.sdk.CleanRuleManager;

import com.qihoo.cleandroid.sdk.BaseClearHelper;
import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;
import com.qihoo360.replugin.Entry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host start the tests share: shared storage on Robolectric's storage folder, Entry.create,
 * and the plug-in's per-process singletons reset (a test is a new process).
 */
public final class TestHost {

    /** Starts the plug-in with stub as the host's context (none: no Entry.create); returns the storage root. */
    public static File start(ContextWrapper stub) {
        Application app = RuntimeEnvironment.getApplication();
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        // Registers the storage root as an emulated, primary, mounted volume, so StorageManager
        // queries see the folder as shared storage.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("emulated", root, "shared", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                        .setIsEmulated(true).setIsPrimary(true).build());
        if (stub != null) {
            Entry.create(stub, TestHost.class.getClassLoader(), null);
        }
        // These resets come after Entry.create, so a singleton filled during create is cleared as
        // well.
        ClearSDKUtils.clearModule = null;
        CleanRuleManager.instance = null;
        ClearProvider.sClear = null;
        return root;
    }

    /** The IClear the pages share. */
    public static BaseClearHelper clearer() {
        // The cast exposes scanThread, which holdScan needs.
        return (BaseClearHelper) ClearProvider.getClear(BinderLookup.context);
    }

    /** Holds the shared clearer's scan thread until the latch opens. */
    public static CountDownLatch holdScan() {
        CountDownLatch latch = new CountDownLatch(1);
        // The posted task blocks the scan thread's looper, so work queued behind it waits until
        // the caller calls countDown on the returned latch.
        new Handler(clearer().scanThread.getLooper()).post(() -> {
            try {
                latch.await();
            } catch (InterruptedException ignored) {
            }
        });
        return latch;
    }

    /** A file of that size under the storage root. */
    public static File write(String path, long size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Missing folders are created; the path is relative to the storage root, for example
        // "Download/a.apk".
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // setLength sizes the file without writing data and truncates or extends an existing
            // one: write("a/b.log", 1024) gives a 1024-byte file.
            raf.setLength(size);
        }
        return file;
    }

    /** An installed app with that label (or none) and app cache. */
    public static void install(String pkg, String label, long cacheBytes) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        stats.cacheBytes = cacheBytes;
        // Stats are keyed by the default volume UUID, the package and this process's user, so a
        // query with those three returns cacheBytes.
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
    }

    /** Runs the main thread until done (about 30 s at most). */
    public static void waitFor(BooleanSupplier done) throws Exception {
        // Each round advances the main looper's clock by 100 ms, running tasks that are due, then
        // sleeps 10 ms so background threads make real progress.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // A final check after the loop makes a timeout fail the test.
        assertTrue(done.getAsBoolean());
    }

    /** An IClear's callbacks on a thread of their own, to wait for the end of its scan and of its clear. */
    public static class Ends implements IClear.ICallbackScan, IClear.ICallbackClear {
        private final IClear clear;
        /**
         * A new latch is made for each scan or clear, so each call waits only for its own end
         * callback.
         */
        private CountDownLatch scanned;
        private CountDownLatch cleared;

        public Ends(IClear clear) {
            this.clear = clear;
            HandlerThread thread = new HandlerThread("test-callbacks");
            thread.start();
            // Callbacks go to a dedicated thread's handler rather than the main looper, so they
            // can arrive while the test thread blocks in await.
            clear.registerCallback(this, this, new Handler(thread.getLooper()));
        }

        public void scan() throws InterruptedException {
            // The latch is created before scan starts, so an end callback that arrives quickly
            // still counts it down.
            scanned = new CountDownLatch(1);
            clear.scan();
            // Fails the test if the scan has not ended within 60 s.
            assertTrue(scanned.await(60, TimeUnit.SECONDS));
        }

        public void clear() throws InterruptedException {
            cleared = new CountDownLatch(1);
            clear.clear();
            assertTrue(cleared.await(60, TimeUnit.SECONDS));
        }

        /**
         * Only the two end callbacks matter; the others are ignored.
         */
        @Override public void onStart() {}
        @Override public void onProgressUpdate(int current, int max, String text) {}
        @Override public void onFoundJunk(long size, long selectedSize, TrashInfo info) {}
        @Override public void onFoundJunk(int type, long size, long selectedSize, TrashInfo info) {}
        @Override public void onSingleTaskEnd(int type, long size, long selectedSize) {}
        /**
         * A cancelled scan also counts as ended.
         */
        @Override public void onAllTaskEnd(boolean cancelled) { scanned.countDown(); }
        @Override public void onProgressUpdate(int current, int max, TrashInfo info) {}
        /**
         * The clear counts as ended whether or not it was cancelled.
         */
        @Override public void onFinish(boolean cancelled) { cleared.countDown(); }
    }
}

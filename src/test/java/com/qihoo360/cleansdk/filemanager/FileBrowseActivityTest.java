/*
 * Drives FileBrowseActivity over folders made in a temporary directory, and IconLoader on its own.
 * The page lists entries on a background thread, so rows polls the main looper until the expected
 * count appears. Clicks then open a folder, go back through the navigation bar and delete checked
 * entries, which also lowers the size of the static trashInfo. Intent extras for file time choose
 * files by modification time. The icon tests watch pendingRequests and the worker thread through
 * until, which keeps running the main looper that the worker reports to.
 */
package com.qihoo360.cleansdk.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import clean_100.FileIconListener;
import clean_100.FileItem;
import clean_100.IconLoader;
import clean_100.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the host runs it, so that icons decode through java.io
public class FileBrowseActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsGoesIntoAFolderAndBackAndDeletesTheChosenEntries() throws Exception {
        // The files hold 10, 20 and 30 bytes in a.jpg, b.log and sub/c.txt, plus a 5-byte hidden
        // file; trashInfo starts at 1000 bytes so the delete's deduction can be read off.
        File root = tmp.newFolder("junk");
        // A picture, so that the first listing loads its icon before the page lists again
        File a = write(new File(root, "a.jpg"), 10);
        write(new File(root, "b.log"), 20);
        File sub = new File(root, "sub");
        write(new File(sub, "c.txt"), 30);
        write(new File(root, ".hidden"), 5);
        TrashInfo info = new TrashInfo();
        info.path = root.getPath();
        info.size = 1000;
        FileBrowseActivity.trashInfo = info;

        FileBrowseActivity page = open(root.getPath(), new Intent());
        ListView list = page.findViewById(R.id.file_path_list);
        // The dot file is not listed, which leaves three rows.
        assertEquals("[a.jpg, b.log, sub]", rows(list, 3).toString());
        assertEquals(1, row(list, "sub").childCount);

        list.performItemClick(null, indexOf(list, "sub"), 0);
        assertEquals("[c.txt]", rows(list, 1).toString());
        LinearLayout bar = page.findViewById(R.id.dropdown_navigation_list);
        // The navigation bar holds one entry per level, root and sub, and its first entry leads
        // back to root.
        assertEquals(2, bar.getChildCount());

        bar.getChildAt(0).performClick();
        assertEquals("[a.jpg, b.log, sub]", rows(list, 3).toString());

        // Choose a.jpg and the folder sub through their check boxes, then delete
        list.getAdapter().getView(indexOf(list, "a.jpg"), null, list).findViewById(R.id.file_check).performClick();
        // getView builds a fresh row for the position, and clicking that row's check box marks the
        // entry.
        list.getAdapter().getView(indexOf(list, "sub"), null, list).findViewById(R.id.file_check).performClick();
        page.findViewById(R.id.tv_delete_button).performClick();
        assertEquals("[b.log]", rows(list, 1).toString());
        assertFalse(a.exists());
        assertFalse(sub.exists());
        // 1000 − 10 − 30 = 960: the deleted folder counts with its file's 30 bytes, and b.log's 20
        // bytes stay.
        assertEquals(1000 - 10 - 30, info.size);
    }

    @Test
    public void timeFilterKeepsFilesInsideOrOutsideTheWindowAndEveryFolder() throws Exception {
        File root = tmp.newFolder("media");
        write(new File(root, "new.txt"), 1).setLastModified(100_000L);
        write(new File(root, "old.txt"), 1).setLastModified(10_000L);
        write(new File(root, "dir/x"), 1);
        // With filetime 101,000 ms and a 5,000 ms span, new.txt at 100,000 lies 1,000 ms away and
        // inside, while old.txt at 10,000 lies 91,000 ms away and outside; dir is listed either
        // way.
        Intent inside = new Intent().putExtra("filetime", 101_000L).putExtra("filetime_span", 5_000L);
        ListView list = open(root.getPath(), inside).findViewById(R.id.file_path_list);
        assertEquals("[dir, new.txt]", rows(list, 2).toString());

        // A copy of the intent with filetime_inside set to false keeps the files outside the
        // window instead.
        Intent outside = new Intent(inside).putExtra("filetime_inside", false);
        list = open(root.getPath(), outside).findViewById(R.id.file_path_list);
        assertEquals("[dir, old.txt]", rows(list, 2).toString());
    }

    @Test
    public void anIconOfATypeWithNothingToLoadIsNotKeptWaiting() {
        IconLoader loader = new IconLoader(RuntimeEnvironment.getApplication(), (FileIconListener) view -> { });
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The file does not exist and type 1 is passed; load returns true without leaving any
        // request queued.
        assertTrue(loader.load(view, new File(tmp.getRoot(), "a.txt").getPath(), 0L, 1));
        assertTrue(loader.pendingRequests.isEmpty());
    }

    @Test
    public void aDroppedThumbnailWhoseFileIsGoneIsNotReloadedForever() throws Exception {
        File picture = new File(tmp.getRoot(), "p.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A real 8×8 PNG is written so that the native graphics mode can decode a thumbnail for
        // the cache.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        IconLoader loader = new IconLoader(RuntimeEnvironment.getApplication(), (FileIconListener) view -> { });
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        loader.load(view, picture.getPath(), 0L, 2);
        until(() -> loader.pendingRequests.isEmpty());

        // The system drops the cached thumbnail, and the file is deleted meanwhile
        Object holder = IconLoader.iconCache.get(picture.getPath());
        // The cache entry's private bitmapRef field is reached by reflection, and the first load
        // must have filled it.
        Field ref = holder.getClass().getDeclaredField("bitmapRef");
        ref.setAccessible(true);
        assertNotNull(((SoftReference<?>) ref.get(holder)).get());
        ((SoftReference<?>) ref.get(holder)).clear();
        assertTrue(picture.delete());
        // The second load finds an empty reference and no file; until fails unless the request
        // leaves pendingRequests.
        loader.load(view, picture.getPath(), 0L, 2);
        until(() -> loader.pendingRequests.isEmpty());
    }

    @Test
    public void theIconWorkerEndsWhenNothingIsLeftToLoad() throws Exception {
        IconLoader loader = new IconLoader(RuntimeEnvironment.getApplication(), (FileIconListener) view -> { });
        loader.load(new ImageView(RuntimeEnvironment.getApplication()), write(new File(tmp.getRoot(), "b.jpg"), 10).getPath(), 0L, 2);
        // One task at a time: a full idle could also run the pass's end, which drops the thread
        Field thread = IconLoader.class.getField("loaderThread");
        // loaderThread is a public field; up to ten single main-looper tasks are run until it is
        // set.
        for (int tries = 0; tries < 10 && thread.get(loader) == null; tries++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Thread worker = (Thread) thread.get(loader);
        assertNotNull(worker);
        until(() -> loader.pendingRequests.isEmpty());
        // Once nothing is pending, the worker has to end by itself within the five seconds of the
        // join.
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    /** Runs the main thread, as the loader's worker thread reports back to it, until done. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Each try gives the main looper 20 ms of time and sleeps 10 ms of real time for the
        // worker, for up to 3000 tries, followed by a final idle before the check.
        for (int tries = 0; tries < 3000 && !done.getAsBoolean(); tries++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static File write(File file, int length) throws Exception {
        // Missing parent folders are created, so paths such as dir/x work; the content is length
        // zero bytes.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[length]);
        out.close();
        return file;
    }

    private static FileBrowseActivity open(String path, Intent intent) {
        // The page reads its folder from path, and setup runs it through create, start and resume.
        intent.setClass(RuntimeEnvironment.getApplication(), FileBrowseActivity.class);
        intent.putExtra("path", path).putExtra("title", "junk");
        return Robolectric.buildActivity(FileBrowseActivity.class, intent).setup().get();
    }

    /** Waits for the listing thread, drawing frames as a device would, until the list shows count rows; their names, sorted. */
    private static List<String> rows(ListView list, int count) throws InterruptedException {
        for (int tries = 0; tries < 500; tries++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            List<String> names = new ArrayList<>();
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                names.add(new File(((FileItem) adapter.getItem(i)).filePath).getName());
            }
            // Names are returned only once the adapter holds exactly count items, sorted so the
            // listing order does not matter; after 500 tries the test fails.
            if (names.size() == count) {
                Collections.sort(names);
                return names;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the list never showed " + count + " rows");
    }

    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (new File(((FileItem) list.getAdapter().getItem(i)).filePath).getName().equals(name)) {
                return i;
            }
        }
        // Returns -1 when no row has that name.
        return -1;
    }

    private static FileItem row(ListView list, String name) {
        return (FileItem) list.getAdapter().getItem(indexOf(list, name));
    }
}

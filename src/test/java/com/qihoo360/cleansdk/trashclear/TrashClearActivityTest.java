/*
 * Runs TrashClearActivity against junk files written through TestHost, restarting the host before
 * each test. holdScan returns a latch that keeps the scan from ending, so the loading state can be
 * checked before countDown lets it finish. waitFor then polls until the page reaches CHOOSE or
 * starts another activity. The tests cover the progress view, per-category rows, stopping by the
 * text or the back key, cleaning into TrashResultActivity, and cleaning at once for the clear
 * state. They also cover refreshing after a selection made on the shared clearer, and the texts
 * shown for no junk and for nothing selected.
 */
package com.qihoo360.cleansdk.trashclear;

import static host.TestHost.clearer;
import static host.TestHost.holdScan;
import static host.TestHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qihoo.cleandroid.sdk.i.IClear;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.TestHost;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import clean_100.ClearViewModel;
import clean_100.R;
import clean_100.ScanState;

/**
 * The main page as the host starts it (Entry.create, then the page), on a storage folder made here.
 */
@RunWith(RobolectricTestRunner.class)
public class TrashClearActivityTest {
    /**
     * 12 × 1024 × 1024 = 12,582,912 bytes, shown as 12.0MB; unlike the other three files, it is
     * not selected after a scan.
     */
    private static final long BIG = 12L * 1024 * 1024;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Restarts the host with a ContextWrapper around the application before each test.
        TestHost.start(new ContextWrapper(app));
    }

    /** Junk of four kinds: 9000 bytes selected by default, and a big file that is not. */
    private File[] writeJunk() throws Exception {
        // 2000 + 3000 + 4000 = 9000 bytes are selected, and 9000 / 1024 ≈ 8.79 KB is what the page
        // and the result show.
        return new File[]{write("Download/a.log", 2000), write("Download/old.apk", 3000),
                write("sina/weibo/w.dat", 4000), write("Movies/big.mp4", BIG)};
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        TestHost.waitFor(done);
        // The end of a scan shows its view after a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String text(TrashClearActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static ActivityController<TrashClearActivity> open(Intent intent) {
        // setup runs the page through create, start and resume; tests pass null for a plain start.
        return Robolectric.buildActivity(TrashClearActivity.class, intent).setup();
    }

    @Test
    public void scanShowsProgressThenOneRowPerCategory() throws Exception {
        writeJunk();
        CountDownLatch scan = holdScan();
        ActivityController<TrashClearActivity> controller = open(null);
        TrashClearActivity page = controller.get();
        // While the latch holds the scan, a second of looper time lets the page show progress
        // without reaching CHOOSE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ScanState.LOADING, page.pageStatus);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_stop_scan).getVisibility());
        assertTrue(text(page, R.id.tv_status_process).startsWith("Scanning junk files."));
        assertTrue(((ProgressBar) page.findViewById(R.id.progress_bar)).getProgress() > 0);

        scan.countDown();
        waitFor(() -> page.pageStatus == ScanState.CHOOSE);
        assertEquals("8.79", text(page, R.id.tv_trash_size));
        assertEquals("KB", text(page, R.id.tv_trash_unit));
        assertEquals(View.GONE, page.findViewById(R.id.tv_stop_scan).getVisibility());
        RecyclerView rows = page.findViewById(R.id.rv_trash_list);
        // A RecyclerView makes child views only on layout, so it is measured at 1080 wide and laid
        // out before getChildAt.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 1080, 2000);
        // There are five rows; the first sums everything found, 9000 + 12,582,912 bytes ≈ 12.0MB.
        assertEquals(5, rows.getAdapter().getItemCount());
        View safe = rows.getChildAt(0);
        assertEquals("Safe to clean", ((TextView) safe.findViewById(R.id.tv_item_title)).getText().toString());
        assertEquals("12.0MB", ((TextView) safe.findViewById(R.id.tv_item_size)).getText().toString());
        View leftovers = rows.getChildAt(3);
        assertEquals("Uninstalled app leftovers", ((TextView) leftovers.findViewById(R.id.tv_item_title)).getText().toString());
        // The leftovers category holds only w.dat's 4000 bytes, and the last category holds the
        // big file.
        assertEquals(4000, page.trashItems.get(3).trashCategory.size);
        assertEquals(BIG, page.trashItems.get(4).trashCategory.size);
        controller.destroy();
    }

    /**
     * Polls scanCancelled every 10 ms for up to 20 seconds.
     */
    private static void waitForCancel() throws Exception {
        // The cancel runs off the main thread.
        for (int i = 0; i < 2000 && !clearer().scanCancelled; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void stopTextCancelsTheScanAndShowsWhatWasFound() throws Exception {
        File log = write("Download/a.log", 2000);
        CountDownLatch scan = holdScan();
        ActivityController<TrashClearActivity> controller = open(null);
        TrashClearActivity page = controller.get();
        page.findViewById(R.id.tv_stop_scan).performClick();
        // The cancel is awaited before the latch opens, so the held scan ends cancelled and a.log
        // is still there.
        waitForCancel();
        scan.countDown();
        waitFor(() -> page.pageStatus == ScanState.CHOOSE);
        assertTrue(clearer().scanCancelled);
        assertEquals("No junk found", text(page, R.id.tv_trash_text));
        assertTrue(log.exists());
        controller.destroy();
    }

    @Test
    public void backWhileScanningCancelsTheScanAndCloses() throws Exception {
        CountDownLatch scan = holdScan();
        ActivityController<TrashClearActivity> controller = open(null);
        TrashClearActivity page = controller.get();
        // A full back press, down then up, is sent while the scan is held.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitForCancel();
        scan.countDown();
        assertTrue(clearer().scanCancelled);
        assertTrue(page.isFinishing());
        controller.destroy();
    }

    @Test
    public void cleanDeletesTheSelectionAndOpensTheResultPage() throws Exception {
        File[] junk = writeJunk();
        ActivityController<TrashClearActivity> controller = open(null);
        TrashClearActivity page = controller.get();
        waitFor(() -> page.pageStatus == ScanState.CHOOSE);

        // Clicking clean and idling the looper shows the cleaning status before the result page
        // starts.
        page.findViewById(R.id.iv_clean_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(page, R.id.tv_status_process).startsWith("Cleaning"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(TrashResultActivity.class.getName(), result.getComponent().getClassName());
        // Only the 9000 selected bytes count; the big file stays, as junk[3] shows.
        assertEquals("8.79KB cleaned", result.getStringExtra("resultContent"));
        assertTrue(page.isFinishing());
        assertFalse(junk[0].exists());
        assertFalse(junk[1].exists());
        assertFalse(junk[2].exists());
        assertTrue(junk[3].exists());
        controller.destroy();
    }

    @Test
    public void stateClearCleansTheFinishedScanRightAway() throws Exception {
        File[] junk = writeJunk();
        // The home card has scanned with the shared clearer, through its own view model, before it
        // opens the page.
        new ClearViewModel().startScan();
        // Waits up to 30 seconds for the shared clearer to finish the scan that the view model
        // started.
        for (int i = 0; i < 3000 && !clearer().isScanFinished(); i++) {
            Thread.sleep(10);
        }
        // With state set to clear, the page cleans the finished scan without a click, hides its
        // back image and goes straight to the result page.
        ActivityController<TrashClearActivity> controller =
                open(new Intent(app, TrashClearActivity.class).putExtra("state", "clear"));
        TrashClearActivity page = controller.get();
        assertEquals(View.INVISIBLE, page.findViewById(R.id.back_img).getVisibility());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("8.79KB cleaned", shadowOf(app).getNextStartedActivity().getStringExtra("resultContent"));
        assertFalse(junk[0].exists());
        assertTrue(junk[3].exists());
        controller.destroy();
    }

    @Test
    public void refreshReloadsTheCategories() throws Exception {
        writeJunk();
        ActivityController<TrashClearActivity> controller = open(null);
        TrashClearActivity page = controller.get();
        waitFor(() -> page.pageStatus == ScanState.CHOOSE);
        // The big file gets selected elsewhere (the detail page).
        IClear clear = clearer();
        // Toggles the big file's category on the clearer itself; the page still shows its earlier
        // 9000 selected bytes until the refresh image is clicked.
        clear.onCheckedChanged(clear.getTrashCategory(13, 35));
        assertEquals(9000, page.trashItems.get(0).trashCategory.selectedSize);

        page.findViewById(R.id.refresh_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the refresh, the page's first category counts 9000 + 12,582,912 selected bytes.
        assertEquals(9000 + BIG, page.trashItems.get(0).trashCategory.selectedSize);
        controller.destroy();
    }

    @Test
    public void noJunkSaysSo() throws Exception {
        // No junk is written, so the scan finds nothing, no clean button shows and the texts say
        // so.
        ActivityController<TrashClearActivity> controller = open(null);
        TrashClearActivity page = controller.get();
        waitFor(() -> page.pageStatus == ScanState.CHOOSE);
        assertEquals("No junk found", text(page, R.id.tv_trash_text));
        assertEquals("You can still sort files by hand", text(page, R.id.tv_status_description));
        assertEquals(View.GONE, page.findViewById(R.id.iv_clean_button).getVisibility());
        controller.destroy();
    }

    @Test
    public void junkWithNothingSelectedAsksForAChoiceThatARowCheckBoxMakes() throws Exception {
        // Only the unselected big file exists, so the page asks for a choice and offers the 12.0MB
        // for details.
        write("Movies/big.mp4", BIG);
        ActivityController<TrashClearActivity> controller = open(null);
        TrashClearActivity page = controller.get();
        waitFor(() -> page.pageStatus == ScanState.CHOOSE);
        assertEquals("Select the junk to clean", text(page, R.id.tv_trash_text));
        assertEquals("12.0MB found, view details", text(page, R.id.tv_trash_detail));
        assertEquals(View.GONE, page.findViewById(R.id.iv_clean_button).getVisibility());

        RecyclerView rows = page.findViewById(R.id.rv_trash_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 1080, 2000);
        // Checking the last row's box selects the big file's category, and the first row's
        // selected size follows it.
        rows.getChildAt(4).findViewById(R.id.cb_item_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BIG, page.trashItems.get(4).trashCategory.selectedSize);
        assertEquals(BIG, page.trashItems.get(0).trashCategory.selectedSize);
        controller.destroy();
    }
}

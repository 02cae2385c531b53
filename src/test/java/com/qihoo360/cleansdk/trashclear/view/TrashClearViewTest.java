/*
 * Builds the home card inside a plain ComponentActivity and checks its scan, its links to the main
 * page and the statistics it sends. setUp gives TestHost a context whose main/IStatWrapper system
 * service is a local Binder, clears the cached statistics service and installs a new
 * StatWrapperClient, so each statistics call goes through the proxy's parcel into StatBinder,
 * which records it. Scans run on the test storage folder, and waitFor polls until the card's views
 * show the end of the scan. The last test runs and draws a progress bar built in code.
 */
package com.qihoo360.cleansdk.trashclear.view;

import static host.TestHost.clearer;
import static host.TestHost.holdScan;
import static host.TestHost.waitFor;
import static host.TestHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.qihoo.cleandroid.sdk.utils.SharedPrefUtils;
import com.qihoo360.cleansdk.trashclear.TrashClearActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.TestHost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import clean_100.StatServiceHolder;
import clean_100.BinderLookup;
import clean_100.CleanUiUtils;
import clean_100.StatWrapperClient;
import com.qihoo360.mobilesafe.ui.common.bar.CleanProgressBar;

/**
 * The home card in an activity of the host, after Entry.create, on a storage folder made here.
 */
@RunWith(RobolectricTestRunner.class)
public class TrashClearViewTest {
    private Application app;
    /**
     * Records each transaction the statistics proxy makes during a test.
     */
    private final StatBinder stats = new StatBinder();

    /** The host's statistics service: reads the proxies' parcel and keeps each call. */
    static class StatBinder extends Binder {
        final List<String> methods = new ArrayList<>();
        final List<Bundle> bundles = new ArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Reads the parcel in the proxy's order: interface token, method name, one more
            // string, then a Bundle behind a nonzero int flag; a mismatched token throws.
            data.enforceInterface("clean_100.IStatService");
            methods.add(data.readString() + " " + data.readString());
            bundles.add(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            // Replies with no exception and a Bundle whose KEY_RETURN_RESULT is home, which the
            // card's events then carry as prepage.
            reply.writeNoException();
            Bundle result = new Bundle();
            result.putString("KEY_RETURN_RESULT", "home");
            reply.writeInt(1);
            result.writeToParcel(reply, 0);
            return true;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.start(new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                // Any other service name falls through to the real context.
                return name.equals("main/IStatWrapper") ? stats : super.getSystemService(name);
            }
        });
        // The plug-in keeps the service it found; this test's host is a new one.
        StatServiceHolder.instance.statService = null;
        // The new client sends through the binder that this setUp installed.
        CleanUiUtils.statSender = new StatWrapperClient();
    }

    private static TrashClearView card() {
        ComponentActivity host = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // A null attribute set, as when the card is built in code.
        TrashClearView card = new TrashClearView(host, null);
        host.setContentView(card);
        return card;
    }

    @Test
    public void scanShowsTheJunkSizeAndTheLinksOpenTheMainPage() throws Exception {
        write("Download/a.log", 2000);
        write("Download/old.apk", 3000);
        write("sina/weibo/w.dat", 4000);
        TrashClearView card = card();
        card.btnStartScan.performClick();
        assertEquals(View.VISIBLE, card.btnStopScan.getVisibility());
        waitFor(() -> card.btnGo2Clear.getVisibility() == View.VISIBLE);
        // 9000 bytes of junk read as 8.79 in KB; the stop button hides once the result shows.
        assertEquals("8.79", card.trashSize.getText().toString());
        assertEquals("KB", card.trashUnit.getText().toString());
        assertEquals(View.GONE, card.btnStopScan.getVisibility());

        card.btnGo2Clear.performClick();
        Intent clear = shadowOf(app).getNextStartedActivity();
        assertEquals(TrashClearActivity.class.getName(), clear.getComponent().getClassName());
        // The clean link asks the main page to go straight to its clean state and starts it with
        // FLAG_ACTIVITY_NEW_TASK as its only flag.
        assertEquals("clear", clear.getStringExtra("state"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, clear.getFlags());
        card.manualSortingCleaning.performClick();
        Intent manual = shadowOf(app).getNextStartedActivity();
        assertEquals(TrashClearActivity.class.getName(), manual.getComponent().getClassName());
        // The manual link starts the main page with no extras.
        assertNull(manual.getExtras());
    }

    @Test
    public void theStopButtonCancelsTheScan() throws Exception {
        TrashClearView card = card();
        // holdScan blocks the scan on this latch, so the stop click lands while the scan is still
        // running.
        CountDownLatch scan = holdScan();
        card.btnStartScan.performClick();
        card.btnStopScan.performClick();
        // Released only after the cancel is seen, the scan then ends and the card hides the stop
        // button.
        waitFor(() -> clearer().scanCancelled);
        scan.countDown();
        waitFor(() -> card.btnStopScan.getVisibility() == View.GONE);
    }

    @Test
    public void aScanOlderThanTwoHoursRestartsWhenTheCardIsBuilt() throws Exception {
        // A last scan time three hours back, more than two hours ago, makes building the card
        // start a scan; with no junk written, the scan ends with Your phone is clean.
        SharedPrefUtils.setLong(BinderLookup.context, "pref_scan_last_time", System.currentTimeMillis() - 3 * 3600_000L);
        TrashClearView card = card();
        assertEquals(View.VISIBLE, card.btnStopScan.getVisibility());
        waitFor(() -> card.tvClearTrash.getVisibility() == View.VISIBLE);
        assertEquals("Your phone is clean", card.tvClearTrash.getText().toString());
    }

    @Test
    public void clicksAndTheMainPageScanEndReachTheHostWithTheirKeys() throws Exception {
        TrashClearView card = card();
        card.btnStartScan.performClick();
        // The first call fetches the previous page id for the plug-in's package; the binder
        // answers home, which the click event then carries as prepage.
        assertEquals("METHOD_GET_PRE_PAGEID com.qihoo360.cleansdk.trashclear", stats.methods.get(0));
        assertEquals("METHOD_ON_EVENT main", stats.methods.get(1));
        Bundle event = stats.bundles.get(1);
        assertEquals("trash_clear_card", event.getString("KEY_ARGS_ID"));
        assertEquals(1, event.getInt("KEY_ARGS_ACC"));
        Bundle keys = event.getBundle("KEY_ARGS_BUNDLE");
        assertEquals("scanBtn", keys.getString("Button"));
        assertEquals("home", keys.getString("prepage"));
        assertEquals(0, keys.getInt("pvc"));

        waitFor(() -> card.tvClearTrash.getVisibility() == View.VISIBLE);
        // Opening the main page after the card's scan has ended sends a status event that marks
        // the scan over on the file-detail page.
        Robolectric.buildActivity(TrashClearActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle scanOver = stats.bundles.get(stats.bundles.size() - 1);
        assertEquals("trash_clear_status", scanOver.getString("KEY_ARGS_ID"));
        keys = scanOver.getBundle("KEY_ARGS_BUNDLE");
        assertEquals("scanOver", keys.getString("status"));
        assertEquals("scanFileDetail", keys.getString("curpage"));
        assertEquals("home", keys.getString("prepage"));
    }

    @Test
    public void aProgressBarBuiltInCodeShinesAcrossItsFill() {
        ComponentActivity host = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        CleanProgressBar bar = new CleanProgressBar(host);
        host.setContentView(bar);
        shadowOf(Looper.getMainLooper()).idle();
        // Starting the bar and letting 250 ms pass puts the shine partly left of the fill's start.
        bar.setStatus(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(bar.mShineWidth > 0);
        assertTrue(bar.mShineX > -bar.mShineWidth && bar.mShineX < 0);
        // Drawing into a 100 by 10 bitmap must not throw.
        bar.draw(new Canvas(Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888)));
    }
}

/*
 * Checks two scan helpers under Robolectric, with TestHost.start run before each test. One test
 * fills the residue category of a TrashClearSDKHelper by hand and calls finishScan. It checks that
 * the residue is regrouped under a new parent in the app data category, while the clear list still
 * yields the residue itself. The other test registers a counting callback on a CallbackScanHelper
 * and lets the main looper run so progress updates arrive. It then removes the callback and checks
 * that further looper time adds no updates.
 */
package com.qihoo.cleandroid.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.TestHost;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The scan helpers behind IClear: the results put together at the end of a scan, and the scan
 * callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanHelpersTest {

    @Before
    public void setUp() {
        TestHost.start(null);
    }

    @Test
    public void appResidueWithoutAppDataGetsAParentInAppData() {
        TrashClearSDKHelper helper = new TrashClearSDKHelper(RuntimeEnvironment.getApplication());
        // Both categories are set directly, and app data starts empty, so after finishScan its
        // only entry has to be the parent created for the residue.
        helper.appDataCategory = new TrashCategory(32);
        helper.appResidueCategory = new TrashCategory(324);
        TrashInfo residue = new TrashInfo();
        residue.type = 324;
        residue.packageName = "com.example.gone";
        residue.desc = "Gone";
        residue.path = "/sdcard/gone";
        residue.size = 100;
        residue.isSelected = true;
        helper.appResidueCategory.trashInfoList.add(residue);

        helper.finishScan(0);

        assertEquals(1, helper.appDataCategory.trashInfoList.size());
        TrashInfo parent = helper.appDataCategory.trashInfoList.get(0);
        assertEquals(321, parent.type);
        // The parent holds the very residue object in its bundle's subList, and the clear list
        // yields that leaf rather than the parent.
        assertEquals(Arrays.asList(residue), parent.bundle.getParcelableArrayList("subList"));
        assertEquals(Arrays.asList(residue), helper.getClearList(11));
    }

    static class Texts implements IClear.ICallbackScan {
        int updates;

        @Override public void onStart() { }
        @Override public void onProgressUpdate(int current, int max, String text) { updates++; }
        @Override public void onFoundJunk(long size, long selectedSize, TrashInfo info) { }
        @Override public void onFoundJunk(int type, long size, long selectedSize, TrashInfo info) { }
        @Override public void onSingleTaskEnd(int type, long size, long selectedSize) { }
        @Override public void onAllTaskEnd(boolean isCancelled) { }
    }

    @Test
    public void aCallbackRemovedDuringAScanIsCalledNoMore() {
        List<String> scanList = Arrays.asList("one", "two");
        CallbackScanHelper helper = new CallbackScanHelper(scanList);
        Texts texts = new Texts();
        helper.addCallback(texts, null);
        helper.onStart();
        // The updates are counted only after half a second of main looper time; the test relies on
        // the helper delivering progress through that looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(texts.updates > 0);

        helper.removeCallback(texts);
        // seen holds the count at the moment of removal, and a further second of looper time has
        // to leave it unchanged.
        int seen = texts.updates;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(seen, texts.updates);
    }
}

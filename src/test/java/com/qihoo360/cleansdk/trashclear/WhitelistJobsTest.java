/*
 * Checks whitelisting of scanned trash through one IClear taken from ClearProvider: an item
 * flagged through onWhitelistChanged, an entry removed on the whitelist page, and an entry sent by
 * broadcast. setUp writes a 400-byte leftover and points the scan at the leftovers category; tests
 * of other categories change the scan params before scanning. The scan helper runs a scan through
 * TestHost.Ends and looks the item up in the scanned category, so a null result shows that a
 * whitelisted item was left out. Each test ends by destroying the IClear.
 */
package com.qihoo360.cleansdk.trashclear;

import static host.TestHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import clean_100.ClearProvider;
import clean_100.ItemRowView;

import clear.sdk.CleanRuleManager;

import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.TestHost;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Whitelisting a scanned item through the shared IClear: from the item (J10) with the whitelist
 * page (J11), and by the broadcast (J15).
 */
@RunWith(RobolectricTestRunner.class)
public class WhitelistJobsTest {
    private Application app;
    private File leftover;
    private IClear clear;
    private TestHost.Ends ends;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.start(null);
        // what an uninstalled app (com.sina.weibo in o_c_lft.dat) left behind
        leftover = write("sina/weibo/w.dat", 400);
        // The IClear that the tests, the whitelist page and the broadcast receiver all act on;
        // Ends runs the scans and cleans on it for the tests.
        clear = ClearProvider.getClear(app);
        ends = new TestHost.Ends(clear);
        // Category 33 holds the uninstalled-app leftovers.
        clear.setScanParams(11, new int[] {33});
    }

    @After
    public void tearDown() {
        // the next test's getClear makes a new one for its own app
        clear.destroy("test");
    }

    /** Scans and returns the leftover item, or null when the scan did not offer it. */
    private TrashInfo scan() throws Exception {
        return scan(33, "sina/weibo");
    }

    /** Scans and returns the item of the category with that path, or the sub-item of that package. */
    private TrashInfo scan(int category, String key) throws Exception {
        ends.scan();
        // Matches an item by its path or, inside its subList, a sub-item by its package, and
        // returns the first match.
        for (TrashInfo info : clear.getTrashCategory(12, category).trashInfoList) {
            if (key.equals(info.path)) {
                return info;
            }
            List<TrashInfo> subList = info.bundle.getParcelableArrayList("subList");
            // An item without a subList is looped over an empty list, so it is skipped.
            for (TrashInfo sub : subList != null ? subList : new ArrayList<TrashInfo>()) {
                if (key.equals(sub.packageName)) {
                    return sub;
                }
            }
        }
        return null;
    }

    @Test
    public void anItemWhitelistedFromItsDialogShowsOnItsPageUntilRemovedThere() throws Exception {
        TrashInfo item = scan();
        // what the item dialog's whitelist toggle calls
        clear.onWhitelistChanged(item);
        // The flag is set on the scanned object itself; the clean that follows skips the item, so
        // the file survives and the next scan leaves it out.
        assertTrue(item.isInWhiteList);
        ends.clear();
        assertTrue(leftover.exists());
        assertNull(scan());

        // the page the title menu opens for uninstalled apps
        Intent intent = new Intent(app, TrashClearWhiteListActivity.class).putExtra("type", 33);
        TrashClearWhiteListActivity page = Robolectric.buildActivity(TrashClearWhiteListActivity.class, intent).setup().get();
        ListAdapter adapter = page.listView.getAdapter();
        // The whitelist page lists the one entry made above, shown by the leftover's name.
        assertEquals(1, adapter.getCount());
        ItemRowView row = (ItemRowView) adapter.getView(0, null, page.listView);
        assertEquals("Weibo", row.centerView.mainText.getText().toString());
        // The row's button removes the entry; with no entries left the list view is hidden.
        row.buttonView.performClick();
        assertEquals(View.GONE, page.listView.getVisibility());
        // Finishing returns RESULT_OK with isWhitelistChanged set to true.
        page.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("isWhitelistChanged", false));

        // Out of the whitelist, the leftover is scanned again and selected as before.
        TrashInfo back = scan();
        assertTrue(back.isSelected);
        assertFalse(back.isInWhiteList);
    }

    @Test
    public void anAppCacheIsWhitelistedByItsPackage() throws Exception {
        // An installed app with a 400-byte cache file under Android/data; the scan then switches
        // to category 32, where the cache is found by the app's package with type 322.
        TestHost.install("com.example.cached", "Cached", 50000);
        File cache = write("Android/data/com.example.cached/cache/c.bin", 400);
        clear.setScanParams(11, new int[] {32});

        TrashInfo item = scan(32, "com.example.cached");
        assertEquals(322, item.type);
        clear.onWhitelistChanged(item);
        ends.clear();
        assertTrue(cache.exists());
        assertNull(scan(32, "com.example.cached"));

        // the page reads the whitelist back from its file
        CleanRuleManager.instance = null;
        Intent intent = new Intent(app, TrashClearWhiteListActivity.class).putExtra("type", 32);
        TrashClearWhiteListActivity page = Robolectric.buildActivity(TrashClearWhiteListActivity.class, intent).setup().get();
        assertEquals(1, page.listView.getAdapter().getCount());
        ItemRowView row = (ItemRowView) page.listView.getAdapter().getView(0, null, page.listView);
        assertEquals("Cached", row.centerView.mainText.getText().toString());
        row.buttonView.performClick();

        TrashInfo back = scan(32, "com.example.cached");
        assertTrue(back.isSelected);
        assertFalse(back.isInWhiteList);
    }

    @Test
    public void anArchiveIsWhitelistedByItsFolder() throws Exception {
        // One installer in Download and one at the storage root.
        write("Download/a.apk", 400);
        write("b.apk", 400);
        clear.setScanParams(11, new int[] {34});
        scan();
        TrashInfo inDownload = null;
        // Picks the Download installer by its file name.
        for (TrashInfo info : clear.getTrashCategory(12, 34).trashInfoList) {
            if (info.path.endsWith("a.apk")) {
                inDownload = info;
            }
        }
        clear.onWhitelistChanged(inDownload);
        assertTrue(inDownload.isInWhiteList);

        // The rescan keeps only the installer outside the whitelisted one's folder.
        scan();
        List<TrashInfo> left = clear.getTrashCategory(12, 34).trashInfoList;
        assertEquals(1, left.size());
        assertTrue(left.get(0).path.endsWith("b.apk"));
    }

    @Test
    public void aWhitelistBroadcastKeepsTheItemOutOfTheClean() throws Exception {
        TrashInfo item = scan();
        assertTrue(item.isSelected);
        assertFalse(item.isInWhiteList);

        // A whitelist entry for the leftover's path with flag 0, sent in the broadcast's
        // whitelist_changed_list.
        WhitelistInfo entry = new WhitelistInfo();
        entry.type = 33;
        entry.value = "sina/weibo";
        entry.flag = 0;
        ArrayList<WhitelistInfo> list = new ArrayList<WhitelistInfo>();
        list.add(entry);
        Intent intent = new Intent("com.qihoo.cleandroid.sdk.WHITELIST_CHANGED");
        intent.putParcelableArrayListExtra("whitelist_changed_list", list);
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast; the receiver then flags the item already
        // scanned, and the clean keeps its file.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(item.isInWhiteList);
        ends.clear();
        assertTrue(leftover.exists());
    }

    @Test
    public void anEntryWithoutABundleIsListedByItsDescription() throws Exception {
        Intent intent = new Intent(app, TrashClearWhiteListActivity.class).putExtra("type", 33);
        TrashClearWhiteListActivity page = Robolectric.buildActivity(TrashClearWhiteListActivity.class, intent).setup().get();
        WhitelistInfo entry = new WhitelistInfo();
        entry.type = 33;
        entry.value = "tencent/qq";
        entry.desc = "QQ";
        List<WhitelistInfo> list = new ArrayList<WhitelistInfo>();
        list.add(entry);
        // A hand-made entry with no bundle; its row falls back to desc for the main text.
        page.adapter.setItems(list);
        ItemRowView row = (ItemRowView) page.adapter.getView(0, null, page.listView);
        assertEquals("QQ", row.centerView.mainText.getText().toString());
    }
}

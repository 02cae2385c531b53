/*
 * Tests the whitelist that ClearSDKUtils.getWhitelistImpl returns. Entries inserted and saved
 * under one kind come back after a restart, split by the kind later passed to init. setUp starts
 * the TestHost storage and installs com.example.notes. restart nulls CleanRuleManager.instance
 * before fetching a new whitelist, so every read after a save goes to the stored file and not to
 * rules still held in memory.
 */
package clear.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qihoo.cleandroid.sdk.i.whitelist.IWhitelist;
import com.qihoo.cleandroid.sdk.i.whitelist.WhitelistInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.TestHost;

import java.util.List;

/**
 * The whitelist store in files/o_c_u_w: one list per kind, kept across a restart, and removal.
 */
@RunWith(RobolectricTestRunner.class)
public class WhitelistImplTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.start(null);
        TestHost.install("com.example.notes", null, 0);
    }

    private static WhitelistInfo entry(int type, String value, String pkg, String desc) {
        WhitelistInfo info = new WhitelistInfo();
        info.type = type;
        // flag is always 0 here, and the first test checks that a 0 survives a save and a reload.
        info.flag = 0;
        info.value = value;
        info.packageName = pkg;
        info.desc = desc;
        return info;
    }

    /** A restart: the process's shared rule manager is gone and the store reads its file again. */
    private IWhitelist restart(int kind) {
        // Without dropping the shared instance, the next whitelist would reuse the in-memory rule
        // manager and prove nothing about what was saved.
        CleanRuleManager.instance = null;
        IWhitelist whitelist = ClearSDKUtils.getWhitelistImpl(app);
        whitelist.init(kind);
        return whitelist;
    }

    @Test
    public void eachKindListsItsOwnEntriesAfterARestart() {
        IWhitelist whitelist = ClearSDKUtils.getWhitelistImpl(app);
        // All three entries are inserted under kind 2 although their types differ. save returns 3,
        // the number of entries written.
        whitelist.init(2);
        whitelist.insert(entry(321, "android/data/com.example.notes/files", "com.example.notes", "Notes"));
        whitelist.insert(entry(34, "Download", null, "a.apk"));
        whitelist.insert(entry(33, "sina/weibo", "com.sina.weibo", "Weibo"));
        assertEquals(3, whitelist.save());

        // Kind 2 lists only the type 321 entry, kind 3 only the type 34 entry, and kind 4 only the
        // type 33 entry.
        List<WhitelistInfo> cache = restart(2).getWhitelist();
        assertEquals(1, cache.size());
        assertEquals("android/data/com.example.notes/files", cache.get(0).value);
        assertEquals("com.example.notes", cache.get(0).packageName);

        List<WhitelistInfo> apk = restart(3).getWhitelist();
        assertEquals(1, apk.size());
        assertEquals("Download", apk.get(0).value);

        List<WhitelistInfo> uninstalled = restart(4).getWhitelist();
        assertEquals(1, uninstalled.size());
        assertEquals("sina/weibo", uninstalled.get(0).value);
        assertEquals("Weibo", uninstalled.get(0).desc);
        assertEquals(0, uninstalled.get(0).flag);
    }

    @Test
    public void removeWhitelistTakesTheEntryOutForGood() {
        IWhitelist whitelist = ClearSDKUtils.getWhitelistImpl(app);
        whitelist.init(3);
        whitelist.insert(entry(34, "Download", null, null));
        // A second entry of the same type with a different value, so the removal below leaves
        // exactly one.
        whitelist.insert(entry(34, "/", null, null));
        whitelist.save();

        IWhitelist page = restart(3);
        List<WhitelistInfo> list = page.getWhitelist();
        assertEquals(2, list.size());
        // Removal is checked after another restart, so it must reach the stored file. The survivor
        // is compared by value because its position in the list is not asserted.
        page.removeWhitelist(list.get(0));

        List<WhitelistInfo> left = restart(3).getWhitelist();
        assertEquals(1, left.size());
        assertTrue(!left.get(0).value.equals(list.get(0).value));
    }
}

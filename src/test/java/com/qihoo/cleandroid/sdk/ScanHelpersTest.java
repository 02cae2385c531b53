package com.qihoo.cleandroid.sdk;

import static org.junit.Assert.assertEquals;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.TestHost;

import java.util.Arrays;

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
        assertEquals(Arrays.asList(residue), parent.bundle.getParcelableArrayList("subList"));
        assertEquals(Arrays.asList(residue), helper.getClearList(11));
    }
}

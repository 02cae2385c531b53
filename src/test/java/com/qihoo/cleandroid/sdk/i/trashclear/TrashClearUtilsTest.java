/*
 * Checks TrashClearUtils.refresh on a category holding a group with two children, a whitelisted
 * item and a plain item. It then checks getResultInfo over that category and a second one.
 */
package com.qihoo.cleandroid.sdk.i.trashclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.qihoo.cleandroid.sdk.ResultSummaryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TrashClearUtilsTest {

    private static TrashInfo item(long size, boolean selected) {
        TrashInfo info = new TrashInfo();
        info.type = 321;
        info.size = size;
        info.isSelected = selected;
        return info;
    }

    private static TrashInfo group(TrashInfo... children) {
        TrashInfo info = item(0, false);
        // Children go in the bundle's subList; the group's own size starts at 0 and is recomputed
        // by refresh.
        info.bundle.putParcelableArrayList("subList", new ArrayList<TrashInfo>(Arrays.asList(children)));
        return info;
    }

    @Test
    public void refreshCountsLeavesAndLeavesWhitelistedOutOfTheSelection() {
        TrashInfo whitelisted = item(40, true);
        whitelisted.isInWhiteList = true;
        TrashCategory category = new TrashCategory(32);
        category.trashInfoList.add(group(item(100, true), item(50, false)));
        category.trashInfoList.add(whitelisted);
        category.trashInfoList.add(item(10, true));

        TrashClearUtils.refresh(category);

        // Leaves: 100 + 50 + 40 + 10 = 200 over four. Selected: 100 + 10 = 110 over two, since 50
        // is unchecked and the whitelisted 40 is left out.
        assertEquals(200, category.size);
        assertEquals(4, category.count);
        assertEquals(110, category.selectedSize);
        assertEquals(2, category.selectedCount);
        assertEquals(150, category.trashInfoList.get(0).size);
        // The group is expected to end unselected, since one of its children is.
        assertFalse(category.trashInfoList.get(0).isSelected);
        assertFalse(category.isSelectedAll);

        TrashCategory other = new TrashCategory(33);
        other.trashInfoList.add(item(5, true));
        TrashClearUtils.refresh(other);
        ResultSummaryInfo summary = TrashClearUtils.getResultInfo(Arrays.asList(category, other));
        // Adding other's single selected 5 gives 205 over five leaves and 115 over three selected.
        assertEquals(205, summary.size);
        assertEquals(5, summary.count);
        assertEquals(115, summary.selectedSize);
        assertEquals(3, summary.selectedCount);
    }
}

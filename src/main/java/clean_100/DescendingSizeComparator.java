/*
 * Orders ItemSorter.SortItem objects by size, largest first.
 */
package clean_100;

import java.util.Comparator;

public class DescendingSizeComparator implements Comparator {
    public DescendingSizeComparator(ItemSorter.SortOrder sortOrder) {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        ItemSorter.SortItem sortItem = (ItemSorter.SortItem) obj;
        ItemSorter.SortItem sortItem2 = (ItemSorter.SortItem) obj2;
        // This is the second size minus the first: sizes 10 and 30 give 30 - 10 = 20, which is
        // positive, so the 30 item sorts ahead.
        return sortItem2.size - sortItem.size;
    }
}

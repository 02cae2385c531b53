/*
 * Value object holding a background flag, a title, and refresh and menu flags, with value
 * equality. The five-argument constructor replaces chosen arguments with defaults according to a
 * bit mask, and the no-argument constructor passes mask 15 to take every default.
 */
package clean_100;

import kotlin.jvm.internal.Intrinsics;

public final class TitleViewStatus
{
    public final boolean bgWhite;
    public final String title;
    public final boolean refresh;
    public final boolean menu;

    public TitleViewStatus(boolean bgWhite, String title, boolean refresh,boolean menu)
    {
        this.bgWhite = bgWhite;
        this.title = title;
        this.refresh = refresh;
        this.menu = menu;
    }

    /**
     * Each set bit replaces its argument: 1 forces bgWhite true, 2 makes title null, 4 makes
     * refresh false and 8 makes menu false. Example: mask 6 keeps bgWhite and menu as passed, and
     * yields a null title and refresh false.
     */
    public TitleViewStatus(boolean bgWhite, String title, boolean refresh, boolean menu, int mask)
    {
        this((mask & 1) != 0 ? true : bgWhite, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? false : refresh, (mask & 8) != 0 ? false : menu);
    }

    public TitleViewStatus() {
        // Mask 15 sets all four bits, giving bgWhite true, no title and both flags false.
        this(false, null, false, false, 15);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof TitleViewStatus))
        {
            return false;
        }
        TitleViewStatus other = (TitleViewStatus) obj;
        // Intrinsics.areEqual compares titles without failing on null, so two null titles count as
        // equal.
        if (this.bgWhite != other.bgWhite || !Intrinsics.areEqual(this.title, other.title) || this.refresh != other.refresh || this.menu != other.menu)
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Combines the fields with multiplier 31 in declaration order, booleans counting as 1 or
        // 0, so objects that are equal under equals hash equally.
        int hashCode = (this.bgWhite ? 1 : 0) * 31;
        int hashCode2 = (hashCode + (this.title == null ? 0 : this.title.hashCode())) * 31;
        return (hashCode2 + (this.refresh ? 1 : 0)) * 31 + (this.menu ? 1 : 0);
    }

    @Override
    public String toString()
    {
        return new StringBuilder("TitleViwStatus(bgWhite=").append(this.bgWhite).append(", title=").append(this.title).append(", refresh=").append(this.refresh).append(", menu=").append(this.menu).append(')').toString();
    }
}

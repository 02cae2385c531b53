/*
 * Value object pairing a ScanState with an SDK trash category, with equality, hashing and text
 * built from both fields.
 */
package clean_100;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;

import kotlin.jvm.internal.Intrinsics;

public final class TrashItemInfo {
    public ScanState status;
    public TrashCategory trashCategory;

    /**
     * status takes part in equals and hashCode, so calling this changes both results for the
     * instance.
     */
    public final void setStatus(ScanState cleanStatus) {

        Intrinsics.checkNotNullParameter(cleanStatus, "<set-?>");
        this.status = cleanStatus;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof TrashItemInfo)) {
                return false;
            }
            TrashItemInfo other = (TrashItemInfo) obj;
            // Status is compared by reference, while the category goes through
            // Intrinsics.areEqual, which also accepts two nulls.
            if (this.status != other.status) {
                return false;
            }
            if (!Intrinsics.areEqual(this.trashCategory, other.trashCategory)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (this.status.hashCode() * 31) + this.trashCategory.hashCode();
    }

    @Override
    public String toString() {

        return new StringBuilder("TrashItemInfo(status=").append(this.status).append(", trashCategory=").append(this.trashCategory).append(')').toString();
    }

    public TrashItemInfo(ScanState cleanStatus, TrashCategory trashCategory) {

        // Null arguments are rejected by Kotlin's parameter check, which throws before any field
        // is set.
        Intrinsics.checkNotNullParameter(cleanStatus, "status");
        Intrinsics.checkNotNullParameter(trashCategory, "trashCategory");
        this.status = cleanStatus;
        this.trashCategory = trashCategory;
    }
}

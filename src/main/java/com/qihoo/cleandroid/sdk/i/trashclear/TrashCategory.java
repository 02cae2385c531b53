/*
 * Parcelable, cloneable group of junk items of one type, holding trashInfoList alongside size,
 * count and selection totals over it. The Parcel constructor reads fields in the order
 * writeToParcel writes them, and unmarshalling goes through TrashCategoryCreator. clone copies the
 * item list but shares the items, so selection changes on a clone's item also affect the original.
 */
package com.qihoo.cleandroid.sdk.i.trashclear;

import android.os.Parcel;
import android.os.Parcelable;

import clean_100.TrashCategoryCreator;

import java.util.ArrayList;

/**
 * A category of junk items with its totals; TrashClearUtils.refresh recomputes the totals.
 */
public class TrashCategory implements Parcelable, Cloneable {
    public int type;
    public String desc;
    /**
     * Recomputed by TrashClearUtils.refresh from the items; set by hand, it goes stale at the next
     * refresh.
     */
    public long size;
    public long selectedSize;
    public long count;
    public long selectedCount;
    public ArrayList<TrashInfo> trashInfoList = new ArrayList<TrashInfo>();
    public boolean isSelectedAll;
    /**
     * TrashClearUtils.refresh leaves debrisNum unchanged.
     */
    public long debrisNum;

    public TrashCategory(int type) {
        this.type = type;
    }

    public TrashCategory(Parcel in) {
        type = in.readInt();
        desc = in.readString();
        size = in.readLong();
        selectedSize = in.readLong();
        count = in.readLong();
        selectedCount = in.readLong();
        // Rebuilt through TrashInfo.CREATOR, matching the writeTypedList call in writeToParcel.
        trashInfoList = in.createTypedArrayList(TrashInfo.CREATOR);
        // Stored as an int, 1 for true and 0 for false.
        isSelectedAll = in.readInt() != 0;
        debrisNum = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeString(desc);
        out.writeLong(size);
        out.writeLong(selectedSize);
        out.writeLong(count);
        out.writeLong(selectedCount);
        out.writeTypedList(trashInfoList);
        out.writeInt(isSelectedAll ? 1 : 0);
        out.writeLong(debrisNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The clone gets its own list; the items in it are shared.
     */
    @Override
    public TrashCategory clone() throws CloneNotSupportedException {
        // super.clone copies every field shallowly, so desc and the totals start equal to the
        // original's.
        TrashCategory category = (TrashCategory) super.clone();
        // With a null trashInfoList the clone's list stays null as well.
        if (trashInfoList != null) {
            category.trashInfoList = new ArrayList<TrashInfo>(trashInfoList);
        }
        return category;
    }

    @SuppressWarnings("unchecked")
    public static final Creator<TrashCategory> CREATOR = new TrashCategoryCreator();
}

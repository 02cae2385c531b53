/*
 * Parcelable, cloneable junk item: type, path, description, package, size, selection and whitelist
 * flags, clear type and advice, plus a Bundle for extras such as a group's children under
 * "subList" or an empty folder's "dirPath". The Parcel constructor reads fields in the order
 * writeToParcel writes them, and CREATOR rebuilds items through it.
 */
package com.qihoo.cleandroid.sdk.i.trashclear;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One junk item. A group item keeps its children in bundle under "subList".
 */
public class TrashInfo implements Parcelable, Cloneable {
    public int type;
    public String path;
    public String desc;
    public String packageName;
    public long size;
    /**
     * TrashClearUtils counts an item as selected only when this is set and isInWhiteList is not.
     */
    public boolean isSelected;
    public boolean isInWhiteList;
    /**
     * 1 clear with a warning, 2 debris.
     */
    public int clearType;
    public int dataType;
    /**
     * "0" when there is no advice.
     */
    public String clearAdvice;
    /**
     * Starts non-null, and TrashClearUtils reads it without a null check, so it must stay
     * non-null.
     */
    public Bundle bundle = new Bundle();

    public TrashInfo() {
    }

    public TrashInfo(Parcel in) {
        type = in.readInt();
        path = in.readString();
        desc = in.readString();
        packageName = in.readString();
        size = in.readLong();
        // Booleans travel as ints, 1 for true and 0 for false.
        isSelected = in.readInt() != 0;
        isInWhiteList = in.readInt() != 0;
        clearType = in.readInt();
        dataType = in.readInt();
        clearAdvice = in.readString();
        // This class's loader is needed to recreate the TrashInfo children kept under "subList".
        bundle = in.readBundle(TrashInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeString(path);
        out.writeString(desc);
        out.writeString(packageName);
        out.writeLong(size);
        out.writeInt(isSelected ? 1 : 0);
        out.writeInt(isInWhiteList ? 1 : 0);
        out.writeInt(clearType);
        out.writeInt(dataType);
        out.writeString(clearAdvice);
        out.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The clone gets its own bundle, so putting a new subList into it leaves the original alone.
     */
    @Override
    public TrashInfo clone() throws CloneNotSupportedException {
        TrashInfo info = (TrashInfo) super.clone();
        if (bundle != null) {
            // The Bundle copy constructor copies only the mappings: a subList edited in place is
            // still shared by both items.
            info.bundle = new Bundle(bundle);
        }
        return info;
    }

    public static final Creator<TrashInfo> CREATOR = new Creator<TrashInfo>() {
        @Override
        public TrashInfo createFromParcel(Parcel in) {
            return new TrashInfo(in);
        }

        @Override
        public TrashInfo[] newArray(int size) {
            return new TrashInfo[size];
        }
    };
}

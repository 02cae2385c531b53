/*
 * Parcelable whitelist entry built, for instance, by TrashClearUtils.tranToWhitelistInfo from a
 * TrashInfo. The Parcel constructor reads fields in the order writeToParcel writes them, and
 * CREATOR rebuilds entries through it.
 */
package com.qihoo.cleandroid.sdk.i.whitelist;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One whitelist entry. flag: 0 whitelisted, 1 a system entry the user removed, -1 not whitelisted.
 * value is the path, "/" for the root.
 */
public class WhitelistInfo implements Parcelable {
    public int type;
    /**
     * Defaults to -1, so a new entry counts as not whitelisted until flag is set.
     */
    public int flag = -1;
    public String value;
    public String packageName;
    public String desc;
    /**
     * Unlike TrashInfo's bundle, this one starts null and is read back as null when written so.
     */
    public Bundle bundle;

    public WhitelistInfo() {
    }

    /**
     * Reads in the same order as writeToParcel; adding a field means adding it at the same
     * position in both.
     */
    public WhitelistInfo(Parcel in) {
        type = in.readInt();
        flag = in.readInt();
        value = in.readString();
        packageName = in.readString();
        desc = in.readString();
        bundle = in.readBundle(WhitelistInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeInt(flag);
        out.writeString(value);
        out.writeString(packageName);
        out.writeString(desc);
        out.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WhitelistInfo> CREATOR = new Creator<WhitelistInfo>() {
        @Override
        public WhitelistInfo createFromParcel(Parcel in) {
            return new WhitelistInfo(in);
        }

        @Override
        public WhitelistInfo[] newArray(int size) {
            return new WhitelistInfo[size];
        }
    };
}

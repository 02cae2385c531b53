/*
 * Parcelable record of one running app: package and label, its pids and clearable pids, uid,
 * memory figures, selection flags and a Bundle of extra data. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, and CREATOR rebuilds instances through
 * that constructor. getClearType derives a clear type from isDefaultChoosen, and initSelected
 * moves the bundle's "ui_select" flag into userSelection.
 */
package com.qihoo.cleandroid.sdk.i.processclear;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A running app found by the process scan. flag 1 marks a system app; memory is in kB.
 */
public class AppPackageInfo implements Parcelable {
    public String packageName;
    public String appName;
    public int flag;
    public int isDefaultChoosen;
    public int userSelection;
    public int[] pids;
    public int[] clearablePids;
    public int uid;
    /**
     * 101: never force-stopped.
     */
    public int type;
    public long usedMemory;
    public long clearMemory;
    public Bundle bundle = new Bundle();
    public String[] componentsToForbit;

    public AppPackageInfo() {
    }

    /**
     * Must read the fields in the same order and with the same types that writeToParcel writes
     * them, or every later field is misread.
     */
    public AppPackageInfo(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
        flag = in.readInt();
        isDefaultChoosen = in.readInt();
        userSelection = in.readInt();
        pids = in.createIntArray();
        clearablePids = in.createIntArray();
        uid = in.readInt();
        type = in.readInt();
        usedMemory = in.readLong();
        clearMemory = in.readLong();
        // This class's loader lets Parcelables stored in the bundle be recreated; a null bundle
        // written by writeToParcel reads back as null, which initSelected guards against.
        bundle = in.readBundle(AppPackageInfo.class.getClassLoader());
        componentsToForbit = in.createStringArray();
    }

    /**
     * An app that is not chosen by default is cleared only with care: 2; otherwise 1.
     */
    public int getClearType() {
        // Worked values: isDefaultChoosen 1 gives 1; 0, or any other value, gives 2.
        return isDefaultChoosen == 1 ? 1 : 2;
    }

    /**
     * Takes the selection that the scan left in the bundle under "ui_select".
     */
    public void initSelected() {
        if (bundle != null) {
            // Bundle.getBoolean returns false for a missing key, so a bundle without "ui_select"
            // leaves userSelection at 0.
            userSelection = bundle.getBoolean("ui_select") ? 1 : 0;
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Keep this order in step with the Parcel constructor; a new field must be written and
        // read at the same position in both.
        out.writeString(packageName);
        out.writeString(appName);
        out.writeInt(flag);
        out.writeInt(isDefaultChoosen);
        out.writeInt(userSelection);
        // A null array is written as a marker that createIntArray reads back as null, so null pids
        // survive the round trip.
        out.writeIntArray(pids);
        out.writeIntArray(clearablePids);
        out.writeInt(uid);
        out.writeInt(type);
        out.writeLong(usedMemory);
        out.writeLong(clearMemory);
        out.writeBundle(bundle);
        out.writeStringArray(componentsToForbit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static field to unmarshal instances; both methods just delegate to
     * the Parcel constructor and an array allocation.
     */
    public static final Creator<AppPackageInfo> CREATOR = new Creator<AppPackageInfo>() {
        @Override
        public AppPackageInfo createFromParcel(Parcel in) {
            return new AppPackageInfo(in);
        }

        @Override
        public AppPackageInfo[] newArray(int size) {
            return new AppPackageInfo[size];
        }
    };
}

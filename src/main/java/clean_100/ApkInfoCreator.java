/*
 * Parcelable creator that rebuilds ApkInfo instances from a Parcel and allocates ApkInfo arrays of
 * the requested size when a list of them is unparcelled.
 */
package clean_100;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo.cleandroid.sdk.i.plugins.ApkInfo;

public final class ApkInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new ApkInfo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new ApkInfo[size];
    }
}

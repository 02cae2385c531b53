/*
 * Parcelable creator that rebuilds a LongHolder from one long read from the parcel and makes
 * LongHolder arrays of a given size.
 */
package clean_100;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * long值创建器
 */
public final class LongCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new LongHolder(parcel.readLong());
    }

    @Override
    public Object[] newArray(int size) {
        return new LongHolder[size];
    }

}

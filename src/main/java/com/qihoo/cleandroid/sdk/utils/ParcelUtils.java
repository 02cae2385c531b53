/*
 * Converts Parcelable objects and lists to byte arrays with Parcel.marshall and rebuilds them with
 * a Parcelable.Creator. A list is stored as an int count followed by each item's writeToParcel
 * data, which is what unserializeParcelObjectList reads back. Each method catches every Throwable,
 * recycles its Parcel in finally and returns from finally, so failures show only as a null or
 * short result.
 */
package com.qihoo.cleandroid.sdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ParcelUtils {

    public static final String TAG = "ParcelUtils";

    /**
     * 生成可被Parcel序列化的指定Parcelable对象的byte数组
     * @param data
     * @return
     */
    @SuppressWarnings("finally")
    public static <T extends Parcelable> byte[] serializeParcelObject(T data) {
        if (data == null) {
            return null;
        }
        byte[] res = null;
        Parcel mParcel = null;
        try {
            mParcel = Parcel.obtain();
            data.writeToParcel(mParcel, 0);
            res = mParcel.marshall();
        } catch (Throwable e) {
        } finally {
            if (mParcel != null) {
                mParcel.recycle();
            }
            return res;
        }
    }

    @SuppressWarnings("finally")
    public static <T extends Parcelable> byte[] serializeParcelObjectList(List<T> datalist) {
        if (datalist == null) {
            return null;
        }
        byte[] res = null;
        Parcel mParcel = null;
        try {
            // An empty list gives null rather than a zero count, so an empty list does not
            // round-trip.
            if (datalist.size() == 0) {
                return null;
            }
            mParcel = Parcel.obtain();
            // For example, three items are written as the int 3 followed by three item blocks.
            mParcel.writeInt(datalist.size());
            for (T data : datalist) {
                data.writeToParcel(mParcel, 0);
            }
            res = mParcel.marshall();
        } catch (Throwable e) {
        } finally {
            if (mParcel != null) {
                mParcel.recycle();
            }
            return res;
        }
    }

    /**
     * 反序列化Parcelable数据
     * @param data
     * @param offset
     * @param length
     * @param creator
     * @return
     */
    @SuppressWarnings("finally")
    public static <T extends Parcelable> T unserializeParcelObject(byte[] data, int offset, int length, Parcelable.Creator<T> creator) {
        Parcel mParcel = null;
        T res = null;
        try {
            mParcel = Parcel.obtain();
            mParcel.unmarshall(data, offset, length);
            // unmarshall leaves the data position at the end, so it is reset before reading.
            mParcel.setDataPosition(0);
            res = creator.createFromParcel(mParcel);
        } catch (Throwable e) {
        } finally {
            if (mParcel != null) {
                mParcel.recycle();
            }
            return res;
        }
    }

    @SuppressWarnings("finally")
    public static <T extends Parcelable> List<T> unserializeParcelObjectList(byte[] data, int offset, int length, Parcelable.Creator<T> creator) {
        Parcel mParcel = null;
        // On failure this returns an empty list, or the items read before the failure; it never
        // returns null.
        List<T> res = new ArrayList<T>();
        try {
            mParcel = Parcel.obtain();
            mParcel.unmarshall(data, offset, length);
            mParcel.setDataPosition(0);
            // The creator must read exactly what writeToParcel wrote, or every later item starts
            // at the wrong position.
            int size = mParcel.readInt();
            for (int i = 0; i < size; ++i) {
                res.add(creator.createFromParcel(mParcel));
            }
            
        } catch (Throwable e) {
        } finally {
            if (mParcel != null) {
                mParcel.recycle();
            }
            return res;
        }
    }

}

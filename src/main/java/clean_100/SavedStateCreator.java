/*
 * ClassLoaderCreator for AppBarLayout.BaseBehavior.a. The one-argument createFromParcel passes a
 * null ClassLoader, the two-argument form passes the caller's loader through, and newArray returns
 * an array of that type with every slot null.
 */
package clean_100;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 保存状态创建器
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new AppBarLayout.BaseBehavior.a(parcel, null);
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader) {
        return new AppBarLayout.BaseBehavior.a(parcel, loader);
    }

    @Override
    public Object[] newArray(int size) {
        return new AppBarLayout.BaseBehavior.a[size];
    }
}

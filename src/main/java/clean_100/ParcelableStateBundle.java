/*
 * Parcelable pair of a string list and a StateItem list. The parcel constructor rebuilds it and
 * writeToParcel writes it back.
 */
package clean_100;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@SuppressLint({"BanParcelableUsage"})
public class ParcelableStateBundle implements Parcelable
{
    public static final Creator<ParcelableStateBundle> CREATOR = new ParcelableStateBundleCreator();
    public final List<String> names;
    public final List<StateItem> items;

    public ParcelableStateBundle(Parcel in)
    {
        this.names = in.createStringArrayList();
        this.items = in.createTypedArrayList(StateItem.CREATOR);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    // The write order must match the read order in the constructor, names first and then items, or
    // unparcelling reads the wrong data.
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeStringList(this.names);
        dest.writeTypedList(this.items);
    }
}

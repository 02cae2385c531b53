/*
 * Parcelable creator that rebuilds a TrashCategory through its Parcel constructor and makes arrays
 * typed as TrashCategory, so parcelled arrays come back with the right element type.
 */
package clean_100;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;

public final class TrashCategoryCreator implements Parcelable.Creator {
   @Override
   public Object createFromParcel(Parcel parcel) {
      return new TrashCategory(parcel);
   }

   @Override
   public Object[] newArray(int size) {
      return new TrashCategory[size];
   }
}

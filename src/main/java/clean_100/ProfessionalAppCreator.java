/*
 * Parcelable creator that rebuilds ProfessionalApp objects from a Parcel and allocates typed
 * arrays of them for unparcelling.
 */
package clean_100;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalApp;

public final class ProfessionalAppCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ProfessionalApp(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ProfessionalApp[i];
    }
}

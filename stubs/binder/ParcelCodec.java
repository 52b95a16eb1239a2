// Stand-in for a remote service's parcel codec (library internal, not served).
package binder;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCodec {
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        parcel.writeParcelable(value, 0);
    }
}

// Stand-in for a telemetry record sent to a remote service (library internal, not served).
package telemetry;

import android.os.Parcel;
import android.os.Parcelable;

public class TelemetryRecord implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

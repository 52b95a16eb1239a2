// Stand-in for a remote service proxy over a binder (library internal, not served).
package remoteservice;

import android.os.IBinder;
import android.os.Parcel;

public class ServiceProxy {
    public IBinder remote;

    public Parcel obtainData() {
        return Parcel.obtain();
    }
}

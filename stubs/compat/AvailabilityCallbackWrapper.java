// Stand-in for a camera library's availability callback wrapper (library internal, not served).
package compat;

import android.hardware.camera2.CameraManager;

public class AvailabilityCallbackWrapper {
    public CameraManager.AvailabilityCallback callback;
}

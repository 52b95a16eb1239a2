// Stand-in for a camera session callback wrapper (library internal, not served).
package t;

import android.hardware.camera2.CameraCaptureSession;

public class e {
    public CameraCaptureSession.StateCallback a;
}

// Stand-in for a camera library's camera implementation (library internal, not served): its state; the calls it gets are recorded.
package camera;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CameraController {
    private static final String[] ERRORS = {"ERROR_NONE", "ERROR_CAMERA_IN_USE", "ERROR_MAX_CAMERAS_IN_USE",
            "ERROR_CAMERA_DISABLED", "ERROR_CAMERA_DEVICE", "ERROR_CAMERA_SERVICE"};

    public CameraState state = CameraState.INITIALIZED;
    public boolean configAndClosePending, configAndCloseActive;
    public int errorCode;
    public final Set<Object> releasingSurfaces = new HashSet<>();
    public final List<String> calls = new ArrayList<>();
    public final StateCallback stateCallback = new StateCallback();

    public static String errorName(int errorCode) {
        return errorCode >= 0 && errorCode < ERRORS.length ? ERRORS[errorCode] : "UNKNOWN ERROR";
    }

    /**
     * These methods only record the call in calls; the real camera implementation opens, closes or
     * reschedules the device.
     */
    public void tryOpen(boolean fromScheduledReopen) {
        calls.add("tryOpen " + fromScheduledReopen);
    }

    public void forceOpen(boolean fromScheduledReopen) {
        calls.add("forceOpen " + fromScheduledReopen);
    }

    public void openSession() {
        calls.add("openSession");
    }

    public void finishClose() {
        calls.add("finishClose");
    }

    public void debugLog(String message, Throwable error) {
        calls.add(message);
    }

    public final class StateCallback {
        public void scheduleReopen() {
            calls.add("scheduleReopen");
        }
    }
}

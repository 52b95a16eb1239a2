// Stand-in for a camera library's internal camera states (library internal, not served), in the order DispatchTask kind 18 reads.
package camera;

public enum CameraState {
    INITIALIZED, CLOSING, PENDING_OPEN, OPENED, RELEASING, REOPENING_QUIRK, REOPENING
}

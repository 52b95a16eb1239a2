// Stand-in for a camera library's pending-open task (library internal, not served).
package camera;

public class PendingOpenTask {
    public CameraController camera;
}

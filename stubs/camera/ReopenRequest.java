// Stand-in for a camera library's scheduled reopen (library internal, not served).
package camera;

public class ReopenRequest {
    public CameraController camera;
    public boolean forceOpen;

    public boolean shouldForceOpen() {
        return forceOpen;
    }
}

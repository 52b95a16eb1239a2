// Stand-in for a camera library's reference to a camera (library internal, not served).
package holders;

public class CameraRef {
    public Object camera;
}

// Stand-in for a camera library's session state callback (library internal, not served).
package camera;

public interface SessionStateCallback {
    void notifyState(SessionStateCallback callback);
}

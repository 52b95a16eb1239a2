// Stand-in for a player event dispatcher; payload holds its Handler (library internal, not served).
package dispatch;

public class EventDispatcher {
    public Object payload;

    public EventDispatcher(int kind) {
    }
}

// Stand-in for a listener set that queues events by id (library internal, not served).
package z0;

public class o_2 {
    public void e(int eventId, Object event) {}
}

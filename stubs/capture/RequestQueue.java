// Stand-in for a camera library's request queue (library internal, not served): submitted requests are recorded.
package capture;

import java.util.ArrayList;
import java.util.List;

public class RequestQueue {
    public final Object lock = new Object();
    public Object scheduledTask;
    public Request pendingRequest;
    public final List<Request> submitted = new ArrayList<>();

    public void submit(Request request) {
        submitted.add(request);
    }
}

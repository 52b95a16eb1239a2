// Stand-in for a camera library's batched dispatcher (library internal, not served): dispatched batches are recorded.
package camera;

import java.util.ArrayList;
import java.util.List;

public class BatchDispatcher {
    public final Object lock = new Object();
    public final List<Object> pending = new ArrayList<>();
    public final List<List<Object>> dispatched = new ArrayList<>();

    public void dispatch(List<Object> batch) {
        dispatched.add(new ArrayList<>(batch));
    }
}

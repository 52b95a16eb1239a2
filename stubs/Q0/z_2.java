// Stand-in for an RTSP message channel that keeps what it sends, also a store of saved states by key (library internal, not served).
package Q0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class z_2 {
    public final HashMap<Object, Object> U = new HashMap<>();
    public final ArrayList<List<?>> sent = new ArrayList<>();

    public void b(List<?> message) {
        sent.add(message);
    }
}

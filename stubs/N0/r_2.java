// Stand-in for a renderer keeping its current format (library internal, not served).
package N0;

import java.util.concurrent.atomic.AtomicReference;

public class r_2 {
    public final AtomicReference<Object> v0 = new AtomicReference<>();
    public Object p0;

    public Object U(w2.e format, Object value, int flags) {
        return null;
    }
}

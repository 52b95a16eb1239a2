// Stand-in for a transport scheduler: its backends by name and its guard (library internal, not served).
package z3;

import java.util.HashMap;
import java.util.logging.Logger;

public class a_2 {
    public static final Logger f = Logger.getLogger(a_2.class.getName());
    public final Backends c = new Backends();
    public Object e;

    public static final class Backends extends HashMap<String, v3.g_2> {
        public v3.g_2 a(String name) {
            return get(name);
        }
    }
}

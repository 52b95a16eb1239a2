// Stand-in for a work processor: its runners by id, lock and listeners (library internal, not served).
package o2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class e {
    public static final String l = "Processor";
    public final Object k = new Object();
    public final List<Object> j = new ArrayList<>();
    public final HashMap<String, D_2> runners = new HashMap<>();

    public D_2 c(String id) {
        return runners.get(id);
    }

    public void b(String id) {
        runners.remove(id);
    }

    public void f(j_2 token, n2.l_2 reason) {}
}

// Stand-in for a work processor with its lock and listeners (library internal, not served).
package o2;

import java.util.ArrayList;
import java.util.List;

public class e {
    public final Object k = new Object();
    public final List<Object> j = new ArrayList<>();
}

// Stand-in for a string-keyed map (library internal, not served).
package H5;

import java.util.HashMap;

public class F_2 extends HashMap<Object, Object> {
    public F_2(int unused) {}
}

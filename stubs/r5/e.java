// Stand-in for a queue owner that drains while its counter is not negative (library internal, not served).
package r5;

import java.util.ArrayList;

public class e {
    public final ArrayList<Object> a0 = new ArrayList<>();
    public int d0;

    public void e() {}
}

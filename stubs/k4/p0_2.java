// Stand-in for an immutable list that keeps its size (library internal, not served).
package k4;

import java.util.Collection;
import java.util.Collections;

public class p0_2 extends Q_2 {
    public static final p0_2 W = new p0_2(Collections.emptyList());
    public final int V;

    public p0_2(Collection<?> items) {
        super(items);
        V = size();
    }
}

// Stand-in for an immutable list builder (library internal, not served).
package k4;

import java.util.ArrayList;
import java.util.Collection;

public class O_2 {
    private final ArrayList<Object> items;

    public O_2(int capacity) {
        items = new ArrayList<>(capacity);
    }

    public void b(Object item) {
        items.add(item);
    }

    public void d(Collection<?> more) {
        items.addAll(more);
    }

    public p0_2 g() {
        return new p0_2(items);
    }
}

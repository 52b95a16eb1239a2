// Stand-in for an immutable list: a plain list here (library internal, not served).
package k4;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class Q_2 extends ArrayList<Object> {
    public Q_2() {}

    public Q_2(Collection<?> items) {
        super(items);
    }

    public static Q_2 k(Collection<?> items) {
        return new Q_2(items);
    }

    public Iterator<Object> h_3() {
        return iterator();
    }
}

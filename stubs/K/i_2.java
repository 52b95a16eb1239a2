// Stand-in for a renderer's state checks (library internal, not served).
package K;

import java.util.concurrent.atomic.AtomicBoolean;

public final class i_2 {
    public static void d(AtomicBoolean flag, boolean expected) {
        if (flag.get() != expected) throw new IllegalStateException();
    }

    public static void c(Thread thread) {
        if (thread != Thread.currentThread()) throw new IllegalStateException();
    }
}

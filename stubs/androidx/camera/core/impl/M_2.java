// Stand-in for a deferrable camera surface with its static use counts (library internal, not served).
package androidx.camera.core.impl;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class M_2 {
    public static final AtomicInteger m = new AtomicInteger();
    public static final AtomicInteger n = new AtomicInteger();
    public final Object a = new Object();
    public int b;
    public boolean c;
    public Future<?> e;

    public void e(int used, int total, String message) {}
}

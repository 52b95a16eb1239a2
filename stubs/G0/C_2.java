// Stand-in for an audio sink's shared release executor and its count of pending releases (library internal, not served).
package G0;

import java.util.concurrent.ExecutorService;

public class C_2 {
    public static final Object r = new Object();
    public static ExecutorService s;
    public static int t;
}

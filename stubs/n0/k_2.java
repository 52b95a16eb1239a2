// Stand-in for an emoji metadata load callback (library internal, not served).
package n0;

import java.util.concurrent.ThreadPoolExecutor;

public class k_2 {
    public k_2(a4.V7 callback, ThreadPoolExecutor executor) {}
}

// Stand-in for a future wrapper holding its delegate (library internal, not served).
package Q;

import java.util.concurrent.Future;

public class l_2 {
    public Future<?> T;
}

// Stand-in for a camera surface output (library internal, not served).
package I;

import android.view.Surface;

import java.util.concurrent.Executor;

public class l_2 {
    public Surface surface;

    public Surface b(Executor executor, E.d_2 listener) {
        return surface;
    }
}

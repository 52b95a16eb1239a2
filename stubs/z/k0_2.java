// Stand-in for a camera surface request; it keeps the surface and release listener it is given (library internal, not served).
package z;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

public class k0_2 {
    public boolean d;
    public Size b;
    public Surface surface;
    public b0.a_2 listener;

    public void a(Surface surface, Executor executor, b0.a_2 listener) {
        this.surface = surface;
        this.listener = listener;
    }
}

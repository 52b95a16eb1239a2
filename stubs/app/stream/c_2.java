// Stand-in for a surface processor's GL renderer (library internal, not served).
package app.stream;

import android.view.Surface;

import java.util.concurrent.atomic.AtomicBoolean;

public class c_2 {
    public final AtomicBoolean a = new AtomicBoolean();
    public Thread c;
    public int n;
    public int o;

    public void g(Surface surface) {}
}

// Stand-in for an emoji metadata loader with its executor (library internal, not served).
package n0;

import java.util.concurrent.Executor;

public class n_2 {
    public final Object V = new Object();
    public Executor X;
    public k_2 callback;

    public void c(k_2 callback) {
        this.callback = callback;
    }
}

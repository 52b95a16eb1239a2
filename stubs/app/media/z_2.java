// Stand-in for a sequence of items built from a builder's list (library internal, not served).
package app.media;

import k4.O_2;
import k4.p0_2;

public class z_2 {
    public final p0_2 a;

    public z_2(w2.w_2 builder) {
        a = ((O_2) builder.T).g();
    }
}

// Stand-in for a media source wrapper with its loaders by key (library internal, not served).
package K0;

import java.util.HashMap;

public class q_2 {
    public A1.k_2 U;
    public final HashMap<Object, Object> V = new HashMap<>();
}

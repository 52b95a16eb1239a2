// Stand-in for a receiver of map entries (library internal, not served).
package B4;

import java.util.Map;

public class j_2 {
    public void k(I.k_2 useCase, Map.Entry<?, ?> entry) {}
}

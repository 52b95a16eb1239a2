// Stand-in for a camera request monitor with its pending futures (library internal, not served).
package A;

import java.util.ArrayList;
import java.util.List;

public class j_2 {
    public final List<Object> T = new ArrayList<>();
}

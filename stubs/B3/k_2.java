// Stand-in for a synchronization guard that keeps the sections it is given (library internal, not served).
package B3;

import java.util.ArrayList;

public class k_2 {
    public final ArrayList<g_2> sections = new ArrayList<>();

    public void k(g_2 section) {
        sections.add(section);
    }
}

// Stand-in for a list multimap: names to their values in insertion order (library internal, not served).
package k4;

public class S_2 {
    public final u0_2 V = new u0_2();

    public Q_2 g(Object key) {
        Q_2 values = (Q_2) V.entries.get(key);
        return values == null ? new Q_2() : values;
    }
}

// Stand-in for an immutable map kept in insertion order (library internal, not served).
package k4;

import java.util.LinkedHashMap;

public class u0_2 {
    public final LinkedHashMap<Object, Object> entries = new LinkedHashMap<>();

    public static u0_2 i(int size, Object[] keysAndValues, Object unused) {
        u0_2 map = new u0_2();
        for (int index = 0; index < size; index++) {
            map.entries.put(keysAndValues[2 * index], keysAndValues[2 * index + 1]);
        }
        return map;
    }

    public Q_2 keySet() {
        return new Q_2(entries.keySet());
    }
}

// Stand-in for an image loader's array pool (library internal, not served).
package arraypool;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the image loader's pool, this stub never caps or evicts held arrays.
 */
public class ArrayPool {
    private final List<Object> arrays = new ArrayList<>();

    public synchronized Object get(int size, Class<?> arrayClass) {
        for (Object array : arrays) {
            if (array.getClass() == arrayClass && Array.getLength(array) >= size) {
                arrays.remove(array);
                return array;
            }
        }
        return Array.newInstance(arrayClass.getComponentType(), size);
    }

    public synchronized void put(Object array) {
        arrays.add(array);
    }
}

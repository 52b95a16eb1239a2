// Stand-in for a collections library's array-backed immutable list (library internal, not served).
package collect;

public final class ArrayBackedList {
    public final Object[] array;
    public final int size;

    public ArrayBackedList(Object... array) {
        this.array = array;
        this.size = array.length;
    }

    public Object get(int index) {
        return array[index];
    }
}

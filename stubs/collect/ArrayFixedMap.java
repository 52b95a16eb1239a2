// Stand-in for a collections library's array-backed immutable map (library internal, not served): the empty one.
package collect;

public final class ArrayFixedMap implements FixedMap {
    public static final ArrayFixedMap DEFAULT = new ArrayFixedMap();
}

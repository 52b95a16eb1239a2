// Stand-in for a collections library's immutable map (library internal, not served).
package collect;

public interface FixedMap {
}

// Stand-in for a one-method consumer (library internal, not served).
package z0;

public interface g_2 {
    void accept(Object value);
}

// Stand-in for a one-method consumer interface (library internal, not served).
package b0;

public interface a_2 {
    void accept(Object obj);
}

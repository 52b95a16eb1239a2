// Stand-in for a small job holding its owner (library internal, not served).
package L4;

public class J_2 {
    public final Object T;

    public J_2(Object owner, Object argument) {
        T = owner;
    }
}

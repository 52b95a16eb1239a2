// Stand-in for a small posted job chosen by kind (library internal, not served).
package E;

public final class d_2 {
    public d_2(int kind, Object target, Object argument) {}
}

// Stand-in for a pair of a value and a long (library internal, not served).
package D0;

public final class k0_2 {
    public final Object U;
    public final long T;

    public k0_2(Object value, long number) {
        U = value;
        T = number;
    }
}

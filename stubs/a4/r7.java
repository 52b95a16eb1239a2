// Stand-in for argument and state checks that throw on false (library internal, not served).
package a4;

public final class r7 {
    public static void d(boolean ok) {
        if (!ok) throw new IllegalArgumentException();
    }

    public static void q(boolean ok) {
        if (!ok) throw new IllegalStateException();
    }
}

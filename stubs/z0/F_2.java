// Stand-in for a media utility class (library internal, not served).
package z0;

public final class F_2 {
    public static long Q(long value) {
        return value;
    }

    public static long f0(long value) {
        return value;
    }
}

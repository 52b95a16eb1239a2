// Stand-in for an RTSP range: the start of an "npt=" value in milliseconds (library internal, not served).
package Q0;

public final class D_2 {
    public static final D_2 c = new D_2(0);
    public final long a;

    public D_2(long startMs) {
        a = startMs;
    }

    public static D_2 a(String text) {
        String start = text.substring(text.indexOf('=') + 1, text.indexOf('-'));
        return new D_2((long) (Double.parseDouble(start) * 1000));
    }
}

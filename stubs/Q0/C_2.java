// Stand-in for an RTSP request: its method and headers (library internal, not served).
package Q0;

public final class C_2 {
    public final int b;
    public final n_2 c;

    public C_2(int method, n_2 headers) {
        b = method;
        c = headers;
    }
}

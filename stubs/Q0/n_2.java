// Stand-in for RTSP headers with lookup by name (library internal, not served).
package Q0;

import k4.Q_2;
import k4.S_2;

public final class n_2 {
    public final S_2 a;

    public n_2(I5.j_2 builder) {
        a = builder.headers;
    }

    public static String a(String name) {
        return name;
    }

    public String b(String name) {
        Q_2 values = a.g(a(name));
        return values.isEmpty() ? null : (String) values.get(values.size() - 1);
    }
}

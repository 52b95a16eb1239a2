// Stand-in for an export result builder (library internal, not served).
package J1;

import k4.O_2;

public class g_2 {
    public String f;
    public String l;
    public int m;
    public final O_2 n = new O_2(4);
    public Exception q;

    public void h() {}

    public N1.S_2 f() {
        N1.S_2 result = new N1.S_2();
        result.q = n.g();
        return result;
    }
}

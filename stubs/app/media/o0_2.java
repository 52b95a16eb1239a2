// Stand-in for an export session with its phase counter (library internal, not served); N1.o0_2 is the same type.
package app.media;

public class o0_2 {
    public J1.g_2 q;
    public Object s;
    public int x;
    public b0_2 t;
    public N1.m_2 u;
    public Object w;
    public Object k;
    public Object p;
    public z0.o_2 g;
    public N1.D_2 y;

    public static void a(o0_2 session) {}

    public boolean b() {
        return y != null;
    }

    public int d(A0.n_2 progress) {
        return 0;
    }

    public boolean e() {
        return false;
    }

    public void f() {}

    public void h(m_2 composition, b0_2 playback, Object player, long startUs) {}
}

// Stand-in for an export session with its phase counter (library internal, not served); N1.o0_2 is the same type.
package app.media;

public class o0_2 {
    public J1.g_2 q;
    public Object s;
    public int x;
    public b0_2 t;
    public N1.m_2 u;

    public static void a(o0_2 session) {}
}

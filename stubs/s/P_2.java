// Stand-in for a media period queue tracker (library internal, not served).
package s;

public class P_2 {
    public Object a;
    public Object b;
    public Object d;
    public Object e;
    public Object f;

    public static Object n(E0.G_2 player, k4.Q_2 queue, U0.H_2 playing, w0.U_2 period) {
        return playing;
    }

    public void x(w0.U_2 timeline) {}
}

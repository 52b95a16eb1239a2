// Stand-in for a player's state fields (library internal, not served).
package app.tasks;

public class G_2 {
    public Object y0_3;
    public w0.o0_2 W0;
    public z0.o_2 e0;
    public w0.q_2 K0;
    public F0.e k0;
}

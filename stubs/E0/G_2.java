// Stand-in for a player that gives its current timeline (library internal, not served).
package E0;

public class G_2 {
    public w0.U_2 timeline;

    public w0.U_2 L() {
        return timeline;
    }
}

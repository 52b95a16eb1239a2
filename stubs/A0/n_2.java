// Stand-in for a holder of a progress value (library internal, not served).
package A0;

public class n_2 {
    public int S;

    public n_2(int first, int second) {}
}

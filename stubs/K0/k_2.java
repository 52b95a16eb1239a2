// Stand-in for a holder of a media source wrapper (library internal, not served).
package K0;

public class k_2 {
    public q_2 T;
}

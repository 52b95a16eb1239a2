// Stand-in for a holder of one value (library internal, not served).
package A1;

public class k_2 {
    public Object T;
}

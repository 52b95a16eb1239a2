// Stand-in for a holder of one value (library internal, not served).
package G2;

public class d_2 {
    public Object U;
}

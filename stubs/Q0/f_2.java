// Stand-in for a holder of a pending job (library internal, not served).
package Q0;

public class f_2 {
    public L4.J_2 U;
}

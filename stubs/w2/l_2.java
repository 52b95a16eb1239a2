// Stand-in for a holder of two values with a callback (library internal, not served).
package w2;

public class l_2 {
    public Object T;
    public Object U;

    public void o(o2.j_2 id, int reason) {}
}

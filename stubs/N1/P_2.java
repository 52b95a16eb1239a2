// Stand-in for an export exception with its error code (library internal, not served).
package N1;

public class P_2 extends Exception {
    public int S;
}

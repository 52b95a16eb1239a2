// Stand-in for a holder of a static count (library internal, not served).
package k4;

public class W_2 {
    public static int U;
}

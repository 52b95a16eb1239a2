// Stand-in for a holder of a video listener (library internal, not served).
package a1;

public class c_2 {
    public E_2 h;
}

// Stand-in for a target with a text value and its owner (library internal, not served).
package Q0;

public class p {
    public String c;
    public r_2 d;
}

// Stand-in for a host holding its listener set (library internal, not served).
package F1;

public class h {
    public Object S;
}

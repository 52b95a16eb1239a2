// Stand-in for a one-value list template (library internal, not served).
package k4;

public class B0_2 {
    public B0_2(Object value) {}
}

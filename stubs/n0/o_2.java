// Stand-in for an emoji font provider config (library internal, not served).
package n0;

public class o_2 {
    public Object a;
}

// Stand-in for an owner of a tracker and a gate (library internal, not served).
package N0;

public class c_2 {
    public Object W;
    public Object V;
}

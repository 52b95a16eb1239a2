// Stand-in for a media period queue tracker (library internal, not served).
package s;

public class P_2 {
    public Object e;
}

// Stand-in for an analytics event chosen by kind (library internal, not served).
package F0;

public class b_2 {
    public b_2(int kind) {}
}

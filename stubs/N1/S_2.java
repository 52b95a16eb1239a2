// Stand-in for an export result (library internal, not served).
package N1;

public class S_2 {
    public Object q;
}

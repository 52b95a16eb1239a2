// Stand-in for an emoji metadata loader holding its context (library internal, not served).
package G2;

public class e {
    public Object T;
}

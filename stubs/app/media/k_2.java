// Stand-in for an input's names (library internal, not served); N1.k_2 is the same type.
package app.media;

public class k_2 {
    public Object T;
    public Object U_3;
}

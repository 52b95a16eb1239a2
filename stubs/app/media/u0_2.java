// Stand-in for an export session's input callback (library internal, not served); N1.u0_2 is the same type.
package app.media;

public class u0_2 {
    public N1.k_2 d;
    public I5.j_2 e;
}

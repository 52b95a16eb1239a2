// Stand-in for a camera session owner: a flag and a request sink (library internal, not served).
package J;

public class f_2 {
    public boolean X;
    public I.d_2.Sink S;
}

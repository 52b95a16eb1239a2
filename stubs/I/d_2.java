// Stand-in for a camera session owner: a flag and a request sink (library internal, not served).
package I;

public class d_2 {
    public boolean b0;
    public Sink S;

    public interface Sink {
        void e(z.x request);
    }
}

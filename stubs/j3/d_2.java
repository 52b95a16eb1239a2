// Stand-in for a clipping builder (library internal, not served).
package j3;

public class d_2 {
    public long a;
}

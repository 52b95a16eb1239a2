// Stand-in for a video source with its current format (library internal, not served).
package a1;

public class q_2 {
    public w0.q_2 c;
}

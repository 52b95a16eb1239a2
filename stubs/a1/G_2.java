// Stand-in for a video format change (library internal, not served).
package a1;

public class G_2 {
    public G_2(w0.g0_2 update, w0.q_2 format) {}
}

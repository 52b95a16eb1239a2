// Stand-in for a video listener (library internal, not served).
package a1;

public class E_2 {
    public void a(w0.o0_2 videoSize) {}

    public void c(G_2 change) {}
}

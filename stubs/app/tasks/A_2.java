// Stand-in for a video-size event (library internal, not served).
package app.tasks;

public class A_2 {
    public A_2(w0.o0_2 videoSize) {}
}

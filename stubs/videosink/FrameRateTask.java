// Stand-in for a video sink's posted listener call (library internal, not served).
package videosink;

public class FrameRateTask implements Runnable {
    public FrameRateTask(Object listener, float rate, int kind) {
    }

    @Override
    public void run() {
    }
}

// Stand-in for a video sink's posted listener call (library internal, not served).
package videosink;

public class FrameAvailableTask implements Runnable {
    public FrameAvailableTask(Object listener, long frameTime, boolean redrawn, int kind) {
    }

    @Override
    public void run() {
    }
}

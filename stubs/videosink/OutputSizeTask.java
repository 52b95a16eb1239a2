// Stand-in for a video sink's posted listener call (library internal, not served).
package videosink;

public class OutputSizeTask implements Runnable {
    public OutputSizeTask(Object listener, int width, int height, int kind) {
    }

    @Override
    public void run() {
    }
}

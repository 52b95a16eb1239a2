// Stand-in for a video sink's controller (library internal, not served).
package videosink;

import java.util.concurrent.Executor;

public class VideoSinkController {
    public Executor executor;
    public boolean firstFrameSeen;
    public long lastFrameTime;
    public boolean ended;

    public void handleEnded() {
        ended = true;
    }
}

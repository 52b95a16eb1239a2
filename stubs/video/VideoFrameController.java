// Stand-in for a video library's frame release controller (library internal, not served).
package video;

public class VideoFrameController {
    public Control releaseControl;

    public interface Control {
        void update();
    }
}

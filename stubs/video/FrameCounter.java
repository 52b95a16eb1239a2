// Stand-in for a video library's pending frame counter (library internal, not served).
package video;

public class FrameCounter {
    public int pendingCount;
}

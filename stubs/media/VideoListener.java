// Stand-in for a video sink's listener (library internal, not served).
package media;

public interface VideoListener {
    void onVideoSizeChanged(VideoSize size);

    void onOutputSizeChanged(int width, int height);

    void onFrameAvailable(long frameTime, boolean redrawn);

    void onFrameRateChanged(float rate);

    void onEnded();

    void postUpdate();
}

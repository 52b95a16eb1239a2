// Stand-in for a media library's muxer watchdog (library internal, not served): its timeout and listener.
package app.media;

public class MuxerWatchdog {
    public long timeoutMs;
    public ErrorListener listener;
}

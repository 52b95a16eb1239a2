// Stand-in for a media library's muxer wrapper holding its watchdog (library internal, not served).
package app.media;

public class MuxerHolder {
    public MuxerWatchdog watchdog;
}

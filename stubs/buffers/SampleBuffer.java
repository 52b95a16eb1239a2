// Stand-in for a media library's decoder input buffer (library internal, not served): flags and a time.
package buffers;

public final class SampleBuffer {
    public int flags;
    public long timeUs;

    public boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    public void clear() {
        flags = 0;
    }
}

// Stand-in for an audio sink's offload support (library internal, not served).
package audiosink;

public enum OffloadSupport {
    UNSUPPORTED
}

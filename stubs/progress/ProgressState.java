// Stand-in for a media library's progress holder (library internal, not served).
package progress;

public final class ProgressState {
    public int percentage;
}

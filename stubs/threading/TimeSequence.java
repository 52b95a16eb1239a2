// Stand-in for a media library's timestamp iterator (library internal, not served).
package threading;

public interface TimeSequence {
    TimeSequence copy();
}

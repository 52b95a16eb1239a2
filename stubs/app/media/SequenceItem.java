// Stand-in for a media library's sequence item (library internal, not served).
package app.media;

public class SequenceItem {
}

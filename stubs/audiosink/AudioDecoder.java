// Stand-in for an audio sink's decoder (library internal, not served).
package audiosink;

public class AudioDecoder {
}

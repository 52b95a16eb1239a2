// Stand-in for an audio decoder's specification (library internal, not served).
package decoderspec;

public class DecoderSpec {
}

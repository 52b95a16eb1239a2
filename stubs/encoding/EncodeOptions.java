// Stand-in for an image loader's encode options (library internal, not served).
package encoding;

public class EncodeOptions {
}

// Stand-in for an image header parser's end-of-stream error (library internal, not served).
package bytereader;

import java.io.IOException;

public class EndOfStreamException extends IOException {
}

// Stand-in for an image loader's data encoder (library internal, not served).
package encoding;

import java.io.File;

public interface Encoder {
    boolean encode(Object data, File file, EncodeOptions options);
}

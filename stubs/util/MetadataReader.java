// Stand-in for an emoji library's font metadata reader (library internal, not served): a read-only view of the font.
package util;

import java.nio.ByteBuffer;

public final class MetadataReader {
    public static ByteBuffer read(ByteBuffer font) {
        return font.asReadOnlyBuffer();
    }
}

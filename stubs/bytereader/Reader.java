// Stand-in for an image header parser's byte reader (library internal, not served).
package bytereader;

import java.io.IOException;

public interface Reader {
    int readUnsignedShort() throws IOException;

    short readByte() throws IOException;

    long skip(long byteCount) throws IOException;

    int readFully(int byteCount, byte[] into) throws IOException;
}

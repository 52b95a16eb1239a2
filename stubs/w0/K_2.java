// Stand-in for a parser exception (library internal, not served).
package w0;

import java.io.IOException;

public class K_2 extends IOException {
    public K_2(String message, Throwable cause) {
        super(message, cause);
    }

    public static K_2 b(String message, Throwable cause) {
        return new K_2(message, cause);
    }
}

// Stand-in for an RTSP playback exception (library internal, not served).
package C2;

import java.io.IOException;

public class e extends IOException {
    public e(String message) {
        super(message);
    }

    public e(Throwable cause) {
        super(cause);
    }
}

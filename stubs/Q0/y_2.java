// Stand-in for an RTSP channel's writer (library internal, not served).
package Q0;

import java.io.OutputStream;

public class y_2 {
    public OutputStream S;
}

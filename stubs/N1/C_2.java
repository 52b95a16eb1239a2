// Stand-in for an export metrics reporter (library internal, not served).
package N1;

import android.media.metrics.EditingSession;

public class C_2 {
    public EditingSession S;
    public boolean T;

    public void close() {}
}

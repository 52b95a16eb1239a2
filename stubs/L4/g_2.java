// Stand-in for an intent receiver (library internal, not served).
package L4;

import android.content.Intent;

public class g_2 {
    public void b(Intent intent) {}
}

// Stand-in for an intent handler (library internal, not served).
package L4;

import android.content.Intent;

public class j_2 {
    public void a(Intent intent) {}
}

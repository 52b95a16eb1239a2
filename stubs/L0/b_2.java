// Stand-in for a media loader (library internal, not served).
package L0;

import android.net.Uri;

public class b_2 {
    public boolean a0;

    public void c(boolean force) {}

    public void d(Uri uri) {}
}

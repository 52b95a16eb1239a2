// Stand-in for a bitmap and format receiver (library internal, not served).
package N1;

import android.graphics.Bitmap;

public class W_2 {
    public void b(Bitmap bitmap, w0.q_2 format) {}
}

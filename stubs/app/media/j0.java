// Stand-in for a bitmap receiver (library internal, not served).
package app.media;

import android.graphics.Bitmap;

public class j0 {
    public void i(Bitmap bitmap) {}
}

// Stand-in for a typeface receiver (library internal, not served).
package app.media;

import android.graphics.Typeface;

public class k0_2 {
    public void e(Typeface typeface) {}
}

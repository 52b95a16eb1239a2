// Stand-in for a logger (library internal, not served).
package b4;

import android.util.Log;

public final class B2_2 {
    public static void b(String tag, String message) {
        Log.e(tag, message);
    }
}

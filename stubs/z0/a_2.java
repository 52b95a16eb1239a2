// Stand-in for a logger (library internal, not served).
package z0;

import android.util.Log;

public final class a_2 {
    public static void r(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}

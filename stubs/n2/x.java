// Stand-in for a work logger (library internal, not served).
package n2;

import android.util.Log;

public class x {
    private static final x INSTANCE = new x();

    public static x e() {
        return INSTANCE;
    }

    public void a(String tag, String message) {
        Log.d(tag, message);
    }
}

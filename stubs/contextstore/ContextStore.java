// Stand-in for a library's context-backed store (library internal, not served).
package contextstore;

import android.content.Context;

public class ContextStore {
    public ContextStore(Context context, int kind, boolean flag) {
    }
}

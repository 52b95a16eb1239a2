// Stand-in for an emoji library's font-request metadata loader (library internal, not served).
package emoji;

import android.content.Context;

import config.FontHelper;
import fonts.FontResult;
import util.LoadCallback;

public abstract class FontMetadataLoader {
    public final Object lock = new Object();
    public LoadCallback callback;
    public FontHelper fontHelper;
    public Context context;

    public abstract FontResult fetchFontInfo();

    public void cleanUp() {
        synchronized (lock) {
            callback = null;
        }
    }
}

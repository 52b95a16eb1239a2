// Stand-in for a media library's handler wrapper (library internal, not served): posts to its Looper.
package threading;

import android.os.Handler;
import android.os.Looper;

public final class HandlerWrapper {
    public final Handler looperHandler;

    public HandlerWrapper(Looper looper) {
        this.looperHandler = new Handler(looper);
    }

    public boolean post(Runnable runnable) {
        return looperHandler.post(runnable);
    }
}

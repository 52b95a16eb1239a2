// Stand-in for an RTSP keep-alive job posted on the current Looper (library internal, not served).
package Q0;

import android.os.Handler;
import android.os.Looper;

public final class l_2 implements Runnable {
    public final Handler S = new Handler(Looper.myLooper());
    public boolean U;

    public l_2(m_2 session, long intervalMs) {}

    @Override
    public void run() {}
}

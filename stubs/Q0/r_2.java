// Stand-in for an RTSP playback listener that keeps the start it is given, also an owner of a session (library internal, not served).
package Q0;

import k4.Q_2;

public class r_2 {
    public m_2 V;
    public boolean n0;
    public long startMs = -1;
    public Q_2 timings;

    public void d(long startMs, Q_2 timings) {
        this.startMs = startMs;
        this.timings = timings;
    }

    public void j() {}
}

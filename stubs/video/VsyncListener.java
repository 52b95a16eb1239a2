// Stand-in for a video library's vsync listener (library internal, not served).
package video;

import android.view.Choreographer;

public class VsyncListener implements Choreographer.VsyncCallback {
    public Choreographer choreographer;

    @Override
    public void onVsync(Choreographer.FrameData data) {
    }
}

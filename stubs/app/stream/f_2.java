// Stand-in for a camera surface processor that hands out input surfaces (library internal, not served).
package app.stream;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import java.util.HashMap;
import java.util.concurrent.Executor;

public class f_2 implements SurfaceTexture.OnFrameAvailableListener {
    public int W;
    public c_2 S;
    public Executor U;
    public Handler V;
    public SurfaceTexture a0;
    public SurfaceTexture b0;
    public final HashMap<Object, Object> Z = new HashMap<>();

    public void a() {}

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {}
}

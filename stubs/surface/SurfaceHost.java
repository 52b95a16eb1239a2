// Stand-in for the view side of a render surface (library internal, not served).
package surface;

import android.view.View;

import io.flutter.embedding.engine.renderer.l_2;

public class SurfaceHost {
    public View view;
    public l_2 renderer;
    public Object uiListener;
}

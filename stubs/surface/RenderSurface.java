// Stand-in for a render surface of an embedding (library internal, not served).
package surface;

import io.flutter.embedding.engine.renderer.l_2;

public interface RenderSurface {
    void attach(l_2 renderer);

    void detach();

    void resume();
}

// Stand-in for an audio renderer (library internal, not served).
package audiorenderer;

import dispatch.EventDispatcher;

public class AudioRenderer {
    public EventDispatcher eventDispatcher;
}

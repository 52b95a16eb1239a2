// Stand-in for an audio renderer's posted event call (library internal, not served).
package audiorenderer;

import dispatch.EventDispatcher;

public class DispatchTask implements Runnable {
    public DispatchTask(EventDispatcher dispatcher, Exception error, int kind) {
    }

    @Override
    public void run() {
    }
}

// Stand-in for a video sink's posted update (library internal, not served).
package callbacks;

public class IndexedCallback implements Runnable {
    public IndexedCallback(int kind, Object target) {
    }

    @Override
    public void run() {
    }
}

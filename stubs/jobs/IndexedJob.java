// Stand-in for a video sink's posted size change (library internal, not served).
package jobs;

public class IndexedJob implements Runnable {
    public IndexedJob(int kind, Object target, Object argument) {
    }

    @Override
    public void run() {
    }
}

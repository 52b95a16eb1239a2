// Stand-in for a library's cancellable task (library internal, not served).
package concurrent;

public interface CancellableTask {
    boolean cancel(boolean mayInterruptIfRunning);
}

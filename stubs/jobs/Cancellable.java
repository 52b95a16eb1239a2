// Stand-in for a library's cancellable job (library internal, not served).
package jobs;

public interface Cancellable {
    void cancel(Throwable cause);
}

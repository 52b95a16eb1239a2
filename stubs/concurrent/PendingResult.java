// Stand-in for a futures library's result future, here an already completed one (library internal, not served).
package concurrent;

public class PendingResult {
    public final Object value;

    public PendingResult(Object value) {
        this.value = value;
    }
}

// Stand-in for a future's completer: it keeps the value or the failure it is given (library internal, not served).
package Q;

public class i_2 {
    public boolean done;
    public Object value;
    public Throwable failure;

    public void b(Object value) {
        done = true;
        this.value = value;
    }

    public void c(Throwable failure) {
        done = true;
        this.failure = failure;
    }
}

// Stand-in for a task completion source: it keeps the result or the exception (library internal, not served).
package h4;

public class i_2 {
    public boolean complete;
    public Object result;
    public Exception error;

    public void b(Object result) {
        complete = true;
        this.result = result;
    }

    public void a(Exception error) {
        complete = true;
        this.error = error;
    }
}

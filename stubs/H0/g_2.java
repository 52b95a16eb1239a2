// Stand-in for a session listener that keeps the failure message it is given (library internal, not served).
package H0;

public class g_2 {
    public String message;

    public void e(String message, Throwable cause) {
        this.message = message;
    }
}

// Stand-in for a holder of the application context (library internal, not served).
package methodchannel;

public class ContextHolder {
    public Object payload;
}

// Stand-in for a library's holder of a pending completer (library internal, not served).
package base;

public class CompletionHolder {
    public Object pendingCompleter;
}

// Stand-in for a library's future completer (library internal, not served).
package concurrent;

public interface ResultCompleter {
    void complete(Object value);
}

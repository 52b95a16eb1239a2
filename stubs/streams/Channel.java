// Stand-in for a library's closable channel (library internal, not served).
package streams;

public interface Channel {
    boolean isOpen();

    void close();
}

// Stand-in for a library's session holding its channel (library internal, not served).
package streams;

public class Session {
    public Channel channel;
}

// Stand-in for an embedding's binary messenger MessageHandler (library internal, not served).
package messenger;

public interface MessageHandler {
}

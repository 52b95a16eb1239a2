// Stand-in for an embedding's binary messenger Reply (library internal, not served).
package messenger;

public interface Reply {
}

// Stand-in for a player's consumer (library internal, not served).
package common;

public interface Consumer {
    void accept(Object value);
}

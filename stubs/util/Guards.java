// Stand-in for a media library's assertions (library internal, not served).
package util;

public final class Guards {
    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }
}

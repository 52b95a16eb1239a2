// Stand-in for a media parser's input checks (library internal, not served).
package preconditions;

public final class ParserChecks {
    public static void checkInput(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}

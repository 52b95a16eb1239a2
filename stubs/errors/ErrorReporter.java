// Stand-in for a library's error reporter (library internal, not served).
package errors;

public final class ErrorReporter {
    public static void report(Throwable error) {
        error.printStackTrace();
    }
}

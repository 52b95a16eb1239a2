// Stand-in for a media library's export error (library internal, not served): a message, a cause and an error code.
package app.media;

public class TransformError extends Exception {
    public final int errorCode;

    public TransformError(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public static TransformError wrap(int errorCode, RuntimeException cause) {
        return new TransformError("Unexpected runtime error", cause, errorCode);
    }
}

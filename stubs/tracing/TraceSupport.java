// Stand-in for a core library's trace helper (library internal, not served).
package tracing;

public final class TraceSupport {
    public static int state;
}

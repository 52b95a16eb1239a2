// Stand-in for a media library's debug trace log (library internal, not served).
package base;

public final class TraceLog {
}

// Stand-in for a tracing library's section labels (library internal, not served): cut to the 127 characters a section takes.
package util;

public final class TraceLabels {
    public static String label(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}

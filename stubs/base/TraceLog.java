// Stand-in for a media library's debug trace log (library internal, not served).
package base;

import java.util.LinkedHashMap;

public final class TraceLog {
    public static final LinkedHashMap<String, Object> events = new LinkedHashMap<>();
}

// Stand-in for a holder used as an RTSP header builder ("Name: value" lines) and as a callback's owner (library internal, not served).
package I5;

import java.util.List;

import k4.Q_2;
import k4.S_2;

public class j_2 {
    public Object T;
    public final S_2 headers = new S_2();

    public j_2(int unused) {}

    public j_2(int cseq, String userAgent, String sessionId) {
        add("CSeq", String.valueOf(cseq));
        add("User-Agent", userAgent);
        if (sessionId != null) add("Session", sessionId);
    }

    public void z(List<?> lines) {
        for (Object line : lines) {
            String text = (String) line;
            int colon = text.indexOf(':');
            if (colon > 0) add(text.substring(0, colon).trim(), text.substring(colon + 1).trim());
        }
    }

    private void add(String name, Object value) {
        ((Q_2) headers.V.entries.computeIfAbsent(name, key -> new Q_2())).add(value);
    }
}

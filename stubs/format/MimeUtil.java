// Stand-in for a media library's MIME type helper (library internal, not served).
package format;

import java.util.Locale;

public final class MimeUtil {
    public static String normalize(String mimeType) {
        return mimeType.trim().toLowerCase(Locale.ROOT);
    }
}

// Stand-in for a WebVTT cue parser: name:value settings and plain cue text (library internal, not served).
package webvtt;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebvttCueParser {
    public static final Pattern CUE_SETTING_PATTERN = Pattern.compile("(\\S+?):(\\S+)");

    public static void parseCueSettings(String settings, CueInfoBuilder builder) {
        Matcher matcher = CUE_SETTING_PATTERN.matcher(settings);
        while (matcher.find()) {
            builder.settings.put(matcher.group(1), matcher.group(2));
        }
    }

    public static CharSequence parseCueText(String id, String text, List<?> styles) {
        // Returns text unchanged; the library's parser turns markup tags into spans.
        return text;
    }
}

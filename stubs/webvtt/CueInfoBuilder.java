// Stand-in for a WebVTT parser's cue info builder (library internal, not served).
package webvtt;

import java.util.HashMap;
import java.util.Map;

import cues.CueBuilder;

public class CueInfoBuilder {
    public CharSequence text;
    public final Map<String, String> settings = new HashMap<>();

    public CueBuilder toCueBuilder() {
        CueBuilder builder = new CueBuilder();
        builder.text = text;
        builder.settings = settings;
        return builder;
    }
}

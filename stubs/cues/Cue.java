// Stand-in for a player's subtitle cue (library internal, not served).
package cues;

import java.util.Map;

public class Cue {
    public final CharSequence text;
    public final Map<String, String> settings;

    public Cue(CharSequence text, Map<String, String> settings) {
        this.text = text;
        this.settings = settings;
    }
}

// Stand-in for a player's subtitle cue builder (library internal, not served).
package cues;

import android.graphics.Bitmap;

import java.util.Map;

public class CueBuilder {
    public CharSequence text;
    public Bitmap bitmap;
    public Map<String, String> settings;

    public Cue build() {
        return new Cue(text, settings);
    }
}

// Stand-in for a player's cues with timing (library internal, not served).
package subtitle;

import java.util.List;

public class TimedCues {
    public final List<cues.Cue> cues;

    public TimedCues(long startTimeUs, long durationUs, List<cues.Cue> cues) {
        this.cues = cues;
    }
}

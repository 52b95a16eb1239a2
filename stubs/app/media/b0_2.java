// Stand-in for an export's playback state (library internal, not served); N1.b0_2 is the same type.
package app.media;

public class b0_2 {
    public int m;
}

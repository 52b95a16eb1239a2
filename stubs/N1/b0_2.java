// Stand-in for an export's playback state (library internal, not served): the same type as app.media.b0_2.
package N1;

public class b0_2 extends app.media.b0_2 {
    public b0_2(Object composition, Object first, Object second, int flags, Object extra) {}
}

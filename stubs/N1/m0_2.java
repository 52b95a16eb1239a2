// Stand-in for an export-failed event (library internal, not served).
package N1;

public class m0_2 {
    public m0_2(app.media.o0_2 session, S_2 result, P_2 exception) {}
}

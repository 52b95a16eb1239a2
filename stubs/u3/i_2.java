// Stand-in for a transport context naming its backend (library internal, not served).
package u3;

public class i_2 {
    public final String a;

    public i_2(String backendName) {
        a = backendName;
    }
}

// Stand-in for SDP parsing: the description is kept as text (library internal, not served).
package Q0;

public final class H_2 {
    public static G_2 a(String text) {
        return new G_2(text);
    }
}

// Stand-in for a session description (library internal, not served).
package Q0;

public final class G_2 {
    public final String text;

    public G_2(String text) {
        this.text = text;
    }
}

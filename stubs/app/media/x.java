// Stand-in for an edited media item's builder (library internal, not served).
package app.media;

public class x {
    public w0.C_2 a;
}

// Stand-in for an edited media item and its builder (library internal, not served).
package app.media;

public class y_2 {
    public final w0.C_2 a;

    public y_2(x builder) {
        a = builder.a;
    }

    public x a() {
        x builder = new x();
        builder.a = a;
        return builder;
    }
}

// Stand-in for a media item's clipping (library internal, not served).
package w0;

public class w_2 {
    public final long a;

    public w_2(j3.d_2 builder) {
        a = builder.a;
    }

    public j3.d_2 a() {
        j3.d_2 builder = new j3.d_2();
        builder.a = a;
        return builder;
    }
}

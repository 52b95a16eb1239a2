// Stand-in for a media item with its clipping (library internal, not served).
package w0;

public class C_2 {
    public w_2 e;

    public v_2 a() {
        v_2 builder = new v_2();
        builder.d = e.a();
        return builder;
    }
}

// Stand-in for a media item builder (library internal, not served).
package w0;

public class v_2 {
    public j3.d_2 d;

    public C_2 a() {
        C_2 item = new C_2();
        item.e = new w_2(d);
        return item;
    }
}

// Stand-in for an RTSP request sender, also used as a response holder (library internal, not served).
package E2;

import android.net.Uri;

import java.util.ArrayList;

import Q0.C_2;

public class o_2 {
    public int S;
    public Object T;
    public Object U;
    public final ArrayList<C_2> sent = new ArrayList<>();

    public o_2(int first, int second) {}

    public C_2 n(int method, String sessionId, k4.u0_2 headers, Uri uri) {
        return new C_2(method, null);
    }

    public void y(C_2 request) {
        sent.add(request);
    }

    public void x() {}
}

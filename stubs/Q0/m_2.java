// Stand-in for an RTSP client session: its fields, pending requests by CSeq and the last error (library internal, not served).
package Q0;

import android.net.Uri;
import android.util.SparseArray;

public class m_2 {
    public H0.g_2 S;
    public r_2 T;
    public String U;
    public final SparseArray<Object> X = new SparseArray<>();
    public E2.o_2 Y;
    public Uri Z;
    public final z_2 a0 = new z_2();
    public A_2 b0;
    public String c0;
    public long d0;
    public l_2 e0;
    public B_2.Challenge f0;
    public int g0;
    public boolean i0;
    public long k0;
    public C2.e failure;

    public void b() {}

    public static void a(m_2 session, C2.e error) {
        session.failure = error;
    }
}

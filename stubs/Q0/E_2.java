// Stand-in for RTP-Info parsing: the comma-separated entries, kept as text (library internal, not served).
package Q0;

import android.net.Uri;

import java.util.Arrays;

import k4.p0_2;

public final class E_2 {
    public static p0_2 a(Uri uri, String rtpInfo) throws w0.K_2 {
        return new p0_2(Arrays.asList(rtpInfo.split(",")));
    }
}

// Stand-in for metrics event helpers (library internal, not served).
package H5;

import android.media.metrics.EditingEndedEvent;
import android.media.metrics.MediaItemInfo;

public final class u_2 {
    public static void l(EditingEndedEvent.Builder builder, int progress) {}

    public static void m(EditingEndedEvent.Builder builder, MediaItemInfo info) {}

    public static void u(EditingEndedEvent.Builder builder, MediaItemInfo info) {}
}

// Stand-in for an export metrics collector (library internal, not served).
package N1;

import android.media.metrics.EditingEndedEvent;
import android.media.metrics.MediaItemInfo;
import android.util.SparseIntArray;

import java.util.ArrayList;

public class D_2 {
    public static final SparseIntArray f = new SparseIntArray();
    public C_2 e;

    public EditingEndedEvent.Builder a(int finalState) {
        return new EditingEndedEvent.Builder(finalState);
    }

    public void f(EditingEndedEvent.Builder builder, S_2 result, boolean flag) {}

    public static ArrayList<MediaItemInfo> c(Object inputs) {
        return new ArrayList<>();
    }

    public static MediaItemInfo d(S_2 result) {
        return null;
    }
}

/*
 * Runs off the main thread and copies picked media into the cache one item at a time through the
 * activity. It then posts a single answer to the main thread. That answer is either a map of the
 * copied items with the picker's count, or a gallery_copy_failed error if any copy throws. Because
 * the copy stops at the first exception, items copied before it are not reported.
 */
package bridge;

import android.net.Uri;

import com.talralio.app.MainActivity;

import io.flutter.plugin.common.MethodChannel.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Copies the picked media into the cache off the main thread and answers the pending gallery
 * call once, on the main thread, with the copied items and the count the picker returned.
 */
public final class MediaCopyTask implements Runnable {
    private final int selectionLimit;
    private final List<Uri> uris;
    private final int selectedCount;
    private final MainActivity activity;
    private final Result callback;

    public MediaCopyTask(int selectionLimit, List<Uri> uris, int selectedCount, MainActivity activity, Result callback) {
        this.selectionLimit = selectionLimit;
        this.uris = uris;
        this.selectedCount = selectedCount;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // A limit of 0 takes every picked item; any other limit caps the count copied.
            List<Uri> picked = selectionLimit > 0 && uris.size() > selectionLimit ? uris.subList(0, selectionLimit) : uris;
            List<Map> items = new ArrayList<>();
            for (Uri uri : picked) {
                Map item = activity.copyMediaToCache(uri);
                // Items the activity returns null for are dropped, so items can be shorter than
                // picked.
                if (item != null) items.add(item);
            }
            Map response = MapsKt.mapOf(new Pair("items", items), new Pair("selectedCount", selectedCount));
            // The response is fully built on this thread; the UI thread only delivers it.
            activity.runOnUiThread(() -> callback.success(response));
        } catch (Exception error) {
            activity.runOnUiThread(() -> callback.error("gallery_copy_failed", error.getMessage(), null));
        }
    }
}

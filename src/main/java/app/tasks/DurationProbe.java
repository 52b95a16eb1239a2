/*
 * Reads a local media file's duration with MediaMetadataRetriever and converts it from
 * milliseconds to seconds. The retriever is released even when setDataSource or parsing throws.
 */
package app.tasks;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

/** The duration probe of TaskDispatcher kind 22. */
public final class DurationProbe {
    /** The duration of the local media file in seconds, or null when it has none. */
    public static Double durationSeconds(String source) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source);
            String durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // For example, "4000" gives 4.0; when the duration key is absent, the result is null.
            return durationMs == null ? null : Long.parseLong(durationMs) / 1000.0;
        } finally {
            retriever.release();
        }
    }
}

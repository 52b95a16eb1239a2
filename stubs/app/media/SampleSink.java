// Stand-in for a media library's sample consumer interface (library internal, not served).
package app.media;

import android.graphics.Bitmap;
import android.view.Surface;

import buffers.SampleBuffer;
import threading.TimeSequence;

public interface SampleSink {
    Surface inputSurface();

    SampleBuffer inputBuffer();

    boolean queueBuffer();

    int queueBitmap(Bitmap bitmap, TimeSequence sequence);

    boolean registerFrame(long presentationTimeUs);

    int pendingFrameCount();

    void endInput();
}

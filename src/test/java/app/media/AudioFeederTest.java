/*
 * Robolectric tests of SequenceLoader feeding a two-item sequence through AudioFeeder into
 * OutputSurfaceWrapper outputs that share one recording SampleSink. The sink records the flags of
 * each queued buffer and each end of input, so the tests can see exactly what reached it. The main
 * looper is stepped by hand to run the posted advances and retries. The tests check that each item
 * is fed once per track, that looping wraps the index, that an unopened output is retried after 10
 * ms, and that end of stream reaches the sink only on the final item.
 */
package app.media;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.Surface;

import buffers.SampleBuffer;
import collect.ArrayBackedList;
import threading.TimeSequence;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioFeederTest {
    private final SampleBuffer buffer = new SampleBuffer();
    private final List<String> consumed = new ArrayList<>();
    /**
     * The sink shares buffer with the test, so flags and times set there are what the outputs see;
     * only queueBuffer and endInput are recorded.
     */
    private final SampleSink consumer = new SampleSink() {
        public Surface inputSurface() { return null; }
        public SampleBuffer inputBuffer() { return buffer; }
        public boolean queueBuffer() { consumed.add("buffer " + buffer.flags); return true; }
        public int queueBitmap(Bitmap bitmap, TimeSequence sequence) { return 0; }
        public boolean registerFrame(long presentationTimeUs) { return true; }
        public int pendingFrameCount() { return 0; }
        public void endInput() { consumed.add("end"); }
    };

    private static SequenceLoader sequence(boolean loop) {
        // Each item's loader is built as a new AudioFeeder on the main looper, with 500 passed as
        // its second argument.
        SequenceLoader loader = new SequenceLoader(new ArrayBackedList(new SequenceItem(), new SequenceItem()),
                (item, looper, listener, settings) -> new AudioFeeder(listener, 500), getMainLooper());
        loader.loop = loop;
        // Track types 1 and 2 are both expected for every item.
        loader.trackTypes.addAll(Arrays.asList(1, 2));
        return loader;
    }

    private OutputSurfaceWrapper open(SequenceLoader loader, String mimeType, int trackType) {
        OutputSurfaceWrapper output = new OutputSurfaceWrapper(loader, consumer, trackType);
        // Until an output is put in this map, the loader has no output for that MIME type.
        loader.outputs.put(mimeType, output);
        return output;
    }

    private static void waitMs(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void eachItemFeedsBothTracksOnceAndItsEndAdvancesWrappingWithLoopCount() {
        SequenceLoader loader = sequence(true);
        open(loader, "audio/raw", 1);
        OutputSurfaceWrapper image = open(loader, "image/raw", 2);
        // currentLoader is set by hand for the first item; later items get theirs from the factory
        // in sequence.
        loader.currentLoader = new AudioFeeder(loader, 500);
        loader.currentLoader.start();
        for (int item = 1; item <= 2; item++) {
            assertEquals(item, loader.images.size());
            // After each item is fed, remainingTracks stays at 1 until the image input ends.
            assertEquals(1, loader.remainingTracks.get());
            image.endInput();
            // The advance to the next item is posted, so the looper has to run for it to happen.
            shadowOf(getMainLooper()).idle();
        }
        // After the second item, the index wraps to 0 and loopCount rises to 1. The third image is
        // the first item being fed again.
        assertEquals(0, loader.currentIndex);
        assertEquals(1, loader.loopCount);
        assertEquals(3, loader.images.size());
        assertEquals(Arrays.asList(loader.items.get(0), loader.items.get(1)), loader.finished);
        // The two items' 500s add up in the image output to 1000.
        assertEquals(1000, image.accumulatedTimeUs);
        // Feeding alone never reached the sink: nothing was queued and nothing was ended.
        assertTrue(consumed.isEmpty());
    }

    @Test
    public void closedOutputIsRetriedAfter10MsWithoutFeedingTheOpenTrackAgain() {
        SequenceLoader loader = sequence(false);
        open(loader, "audio/raw", 1);
        // The feeder starts while only the audio output is open.
        new AudioFeeder(loader, 0).start();
        open(loader, "image/raw", 2);
        // At 9 ms no image has been fed yet; the retry lands at 10 ms.
        waitMs(9);
        assertTrue(loader.images.isEmpty());
        waitMs(1);
        assertEquals(1, loader.images.size());
        // The retry does not feed the audio track again, so one track is still counted.
        assertEquals(1, loader.remainingTracks.get());

        // The same check is repeated with the outputs opened in the opposite order.
        SequenceLoader other = sequence(false);
        open(other, "image/raw", 2);
        new AudioFeeder(other, 0).start();
        waitMs(10);
        open(other, "audio/raw", 1);
        waitMs(10);
        assertEquals(1, other.images.size());
        assertEquals(1, other.remainingTracks.get());
        // Once both outputs are open, no further retry is posted.
        assertTrue(shadowOf(getMainLooper()).isIdle());
    }

    @Test
    public void endOfStreamReachesTheConsumerOnlyOnTheFinalItem() {
        SequenceLoader loader = sequence(false);
        loader.currentLoader = new AudioFeeder(loader, 0);
        loader.remainingTracks.set(2);
        OutputSurfaceWrapper video = new OutputSurfaceWrapper(loader, consumer, 2);
        OutputSurfaceWrapper audio = new OutputSurfaceWrapper(loader, consumer, 1);
        buffer.flags = 4;
        buffer.timeUs = 7;
        // This is not the final item: the video output clears flag 4 and zeroes the time,
        // returning true without reaching the sink.
        assertTrue(video.queueBuffer());
        assertFalse(buffer.hasFlag(4));
        assertEquals(0, buffer.timeUs);
        // With forwardAudioEndOfStream set, audio passes flag 4 to the sink even before the final
        // item, and the item still advances.
        loader.forwardAudioEndOfStream = true;
        buffer.flags = 4;
        audio.queueBuffer();
        assertEquals(Arrays.asList("buffer 4"), consumed);
        shadowOf(getMainLooper()).idle();
        // The posted advance moves the loader to item 1.
        assertEquals(1, loader.currentIndex);

        // On the final item, ending video reaches the sink as "end", and audio's flag passes
        // through again.
        video.endInput();
        buffer.flags = 4;
        audio.queueBuffer();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("buffer 4", "end", "buffer 4"), consumed);
        assertEquals(1, loader.currentIndex);
        // No advance follows this time, and only the first item is recorded as finished.
        assertEquals(1, loader.finished.size());
    }
}

/*
 * Passes samples from the current item of a SequenceLoader to the downstream SampleSink and
 * handles the end of each track. Each track of the item decrements the loader's remainingTracks
 * when it ends, either through an end-of-stream buffer or through endInput. On the final item the
 * end is passed downstream. Otherwise the consumer is kept open, and when the count reaches zero a
 * DispatchTask of type 2 on the loader's handler moves to the next item.
 */
package app.media;

import util.Guards;

import android.graphics.Bitmap;
import android.view.Surface;

import androidx.media3.common.C;

import buffers.SampleBuffer;
import threading.TimeSequence;

public final class OutputSurfaceWrapper implements SampleSink {
    public final SampleSink sampleConsumer;
    public final SequenceLoader player;
    /**
     * Grows by each finished item's duration when DispatchTask type 2 advances the sequence.
     */
    public long accumulatedTimeUs;
    public final int trackType;

    public OutputSurfaceWrapper(SequenceLoader wrappedPlayer, SampleSink wrappedSampleConsumer, int trackType) {
        this.player = wrappedPlayer;
        this.sampleConsumer = wrappedSampleConsumer;
        this.trackType = trackType;
    }

    @Override
    public final Surface inputSurface() {
        return this.sampleConsumer.inputSurface();
    }

    @Override
    public final SampleBuffer inputBuffer() {
        return this.sampleConsumer.inputBuffer();
    }

    @Override
    public final boolean queueBuffer() {
        SampleSink wrappedSampleConsumer = this.sampleConsumer;
        SampleBuffer buffer = wrappedSampleConsumer.inputBuffer();
        buffer.getClass();
        // Ordinary buffers go straight to the consumer, which must accept them.
        if (!buffer.hasFlag(C.BUFFER_FLAG_END_OF_STREAM)) {
            Guards.checkState(wrappedSampleConsumer.queueBuffer());
            return true;
        }
        SequenceLoader wrappedPlayer = this.player;
        wrappedPlayer.remainingTracks.decrementAndGet();
        if (wrappedPlayer.isFinalItem()) {
            Guards.checkState(wrappedSampleConsumer.queueBuffer());
            return true;
        }
        // On a non-final item the end-of-stream buffer is cleared and its time reset to 0 instead
        // of being queued, so the consumer does not see the stream end. Audio is the exception
        // when forwardAudioEndOfStream is set.
        if (this.trackType != C.TRACK_TYPE_AUDIO || !wrappedPlayer.forwardAudioEndOfStream) {
            buffer.clear();
            buffer.timeUs = 0L;
        } else {
            Guards.checkState(wrappedSampleConsumer.queueBuffer());
        }
        // Only the track that brings the count to zero posts the advance task, so each item is
        // advanced once.
        if (wrappedPlayer.remainingTracks.get() == 0) {
            wrappedPlayer.handler.post(new DispatchTask(2, this));
        }
        return true;
    }

    @Override
    public final int queueBitmap(Bitmap buffer, TimeSequence sequence) {
        // Passes a copy of the time sequence to the consumer.
        return this.sampleConsumer.queueBitmap(buffer, sequence.copy());
    }

    @Override
    public final boolean registerFrame(long presentationTimeUs) {
        return this.sampleConsumer.registerFrame(presentationTimeUs);
    }

    @Override
    public final int pendingFrameCount() {
        return this.sampleConsumer.pendingFrameCount();
    }

    @Override
    public final void endInput() {
        SequenceLoader wrappedPlayer = this.player;
        wrappedPlayer.remainingTracks.decrementAndGet();
        // Same end-of-track rule as queueBuffer: the consumer's input is ended only on the final
        // item.
        if (wrappedPlayer.isFinalItem()) {
            this.sampleConsumer.endInput();
        } else if (wrappedPlayer.remainingTracks.get() == 0) {
            wrappedPlayer.handler.post(new DispatchTask(2, this));
        }
    }
}

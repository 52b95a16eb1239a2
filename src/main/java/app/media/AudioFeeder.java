/*
 * Stands in for a sequence item that has no media of its own, giving the sequence an audio track,
 * a video track or both. The constructor picks the tracks from the loader's forced flags and track
 * types. start() declares them to the loader and calls feedSamples(), which opens an output for
 * each unfinished track. The audio track is counted as ended as soon as its output opens, and the
 * video track gets one black 1x1 bitmap. Any output that cannot be opened yet is retried 10 ms
 * later through a DispatchTask of type 1, until both done flags match the track flags.
 */
package app.media;

import util.Guards;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.media3.common.C;
import androidx.media3.transformer.AssetLoader;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.Transformer;

import collect.ArrayFixedMap;
import collect.FixedMap;
import format.FormatBuilder;
import format.MimeUtil;
import format.StreamFormat;
import progress.ProgressState;

public final class AudioFeeder implements MediaLoader {
    public final StreamFormat audioFormat;
    /**
     * Set by feedSamples once the audio output has been opened and counted as ended; getProgress
     * and the next feedSamples call read it.
     */
    public boolean audioDone;
    public final boolean hasAudioTrack;
    public final boolean hasVideoTrack;
    public final SequenceLoader player;
    public final long startTimeUs;
    public final StreamFormat silenceFormat;
    /**
     * Set by feedSamples once the black bitmap has been queued, so a retry does not queue a second
     * one.
     */
    public boolean imageDone;

    public AudioFeeder(SequenceLoader player, long startTimeUs) {
        this.player = player;
        this.startTimeUs = startTimeUs;
        boolean hasAudio = player.forceAudioTrack || player.trackTypes.contains(C.TRACK_TYPE_AUDIO);
        this.hasAudioTrack = hasAudio;
        boolean hasVideoOrImage = player.forceVideoTrack || player.trackTypes.contains(C.TRACK_TYPE_VIDEO);
        this.hasVideoTrack = hasVideoOrImage;
        // Rejects a configuration with no tracks, which also makes the track count in start() at
        // least 1.
        Guards.checkState(hasAudio || hasVideoOrImage);
        FormatBuilder audio = new FormatBuilder();
        audio.mimeType = MimeUtil.normalize("audio/raw");
        // Only the MIME type is set here; this is the format announced in onTrackAdded, while the
        // fully specified silenceFormat is used to open the output.
        this.audioFormat = new StreamFormat(audio);

        FormatBuilder silence = new FormatBuilder();
        silence.mimeType = MimeUtil.normalize("audio/raw");
        // 44100 Hz, two channels, 16-bit PCM.
        silence.sampleRate = 44100;
        silence.channelCount = 2;
        silence.encoding = C.ENCODING_PCM_16BIT;
        this.silenceFormat = new StreamFormat(silence);
    }

    @Override
    public final FixedMap getNames() {
        return ArrayFixedMap.DEFAULT;
    }

    @Override
    public final int getProgress(ProgressState progress) {
        boolean needAudio = this.hasAudioTrack && !this.audioDone;
        boolean needImage = this.hasVideoTrack && !this.imageDone;
        // With both tracks present and only the audio done, needAudio is false and needImage true,
        // so the result is 50; with everything done it stays at 99 rather than 100.
        if (needAudio && needImage) {
            progress.percentage = 0;
        } else if (needAudio || needImage) {
            progress.percentage = 50;
        } else {
            progress.percentage = 99;
        }
        return Transformer.PROGRESS_STATE_AVAILABLE;
    }

    @Override
    public final void release() {
    }

    @Override
    public final void start() {
        SequenceLoader sequenceLoader = this.player;
        sequenceLoader.reportDuration(this.startTimeUs);
        // Announces the number of tracks before adding them: 2 when both flags are set, otherwise
        // 1.
        sequenceLoader.onTrackCount(this.hasAudioTrack && this.hasVideoTrack ? 2 : 1);
        if (this.hasAudioTrack) {
            sequenceLoader.onTrackAdded(AssetLoader.SUPPORTED_OUTPUT_TYPE_DECODED, this.audioFormat);
        }
        if (this.hasVideoTrack) {
            sequenceLoader.onTrackAdded(AssetLoader.SUPPORTED_OUTPUT_TYPE_DECODED, SequenceLoader.placeholderImageFormat);
        }
        feedSamples();
    }

    public final void feedSamples() {
        boolean feedAudio = this.hasAudioTrack && !this.audioDone;
        boolean feedImage = this.hasVideoTrack && !this.imageDone;
        // A retry is only posted while some track is still unfinished, so this holds on every
        // scheduled call.
        Guards.checkState(feedAudio || feedImage);
        SequenceLoader sequenceLoader = this.player;
        try {
            // set when an output could not be opened yet
            boolean retryLater = false;
            if (feedAudio) {
                OutputSurfaceWrapper audioSink = sequenceLoader.openOutput(this.silenceFormat);
                if (audioSink == null) {
                    retryLater = true;
                } else {
                    SequenceLoader sinkLoader = audioSink.player;
                    // The audio track ends here without any samples being queued; when it is the
                    // last track of the item to end and the item is not the final one, a type-2
                    // task advances the sequence.
                    if (sinkLoader.remainingTracks.decrementAndGet() == 0 && !sinkLoader.isFinalItem()) {
                        sinkLoader.handler.post(new DispatchTask(2, audioSink));
                    }
                    this.audioDone = true;
                }
            }
            if (feedImage) {
                if (sequenceLoader.openOutput(SequenceLoader.placeholderImageFormat) != null) {
                    sequenceLoader.queueImage(Bitmap.createBitmap(new int[]{Color.BLACK}, 1, 1, Bitmap.Config.ARGB_8888));
                    this.imageDone = true;
                } else {
                    retryLater = true;
                }
            }
            if (retryLater) {
                // Retries the whole method after 10 ms; tracks whose done flag is already set are
                // skipped on the next pass.
                sequenceLoader.handler.looperHandler.postDelayed(new DispatchTask(1, this), 10L);
            }
        } catch (TransformError e) {
            // Failures go to the loader's error path instead of propagating to the caller or the
            // handler.
            sequenceLoader.onError(e);
        } catch (RuntimeException e) {
            sequenceLoader.onError(TransformError.wrap(ExportException.ERROR_CODE_UNSPECIFIED, e));
        }
    }
}

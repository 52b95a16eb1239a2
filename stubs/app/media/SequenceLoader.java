// Stand-in for a media library's sequence player (library internal, not served): its items in turn, outputs by MIME type.
package app.media;

import android.graphics.Bitmap;
import android.os.Looper;

import collect.ArrayBackedList;
import format.FormatBuilder;
import format.StreamFormat;
import loaders.LoaderFactory;
import threading.HandlerWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class SequenceLoader {
    public static final StreamFormat placeholderImageFormat;

    static {
        FormatBuilder image = new FormatBuilder();
        image.mimeType = "image/raw";
        placeholderImageFormat = new StreamFormat(image);
    }

    public boolean forceAudioTrack, forceVideoTrack, forwardAudioEndOfStream, released, itemStarted, loop;
    public final Set<Integer> trackTypes = new HashSet<>();
    public final AtomicInteger remainingTracks = new AtomicInteger();
    public final HandlerWrapper handler;
    public final ArrayBackedList items;
    public final LoaderFactory loaderFactory;
    public Object settings;
    public MediaLoader currentLoader;
    public int currentIndex, loopCount;
    public long currentDurationUs;
    public final Map<String, OutputSurfaceWrapper> outputs = new HashMap<>();
    public final List<Bitmap> images = new ArrayList<>();
    public final List<Object> finished = new ArrayList<>();
    public final List<TransformError> errors = new ArrayList<>();

    public SequenceLoader(ArrayBackedList items, LoaderFactory loaderFactory, Looper looper) {
        this.items = items;
        this.loaderFactory = loaderFactory;
        this.handler = new HandlerWrapper(looper);
    }

    public void reportDuration(long durationUs) {
        currentDurationUs = durationUs;
    }

    public void onTrackCount(int count) {
        remainingTracks.set(count);
    }

    public void onTrackAdded(int outputTypes, StreamFormat format) {
    }

    /** The output opened for the format's MIME type, or null while none is open. */
    public OutputSurfaceWrapper openOutput(StreamFormat format) throws TransformError {
        return outputs.get(format.mimeType);
    }

    public boolean isFinalItem() {
        return !loop && currentIndex == items.size - 1;
    }

    public void queueImage(Bitmap bitmap) {
        images.add(bitmap);
    }

    public void finishCurrentItem() {
        finished.add(items.get(currentIndex));
    }

    public void onError(TransformError error) {
        errors.add(error);
    }
}

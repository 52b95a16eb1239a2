/*
 * Wraps one of many small actions in a single Runnable, picked by the integer type and applied to
 * target. Each case casts target to the class that case expects, so the type and target given to
 * the constructor must match, or run() throws ClassCastException. Type 1 retries
 * AudioFeeder.feedSamples and type 2 advances a SequenceLoader to its next item. Any type outside
 * 0 to 28 takes the default branch, which treats target as a RequestQueue. The second constructor
 * always builds type 24 from a map entry and ignores the event.
 */
package app.media;

import util.Checks;
import util.FontFileMapper;
import util.LoadCallback;
import util.MetadataReader;
import util.TraceLabels;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.camera2.CameraDevice;
import android.os.Looper;
import android.os.Trace;

import androidx.media3.transformer.ExportException;

import base.CompletionHolder;
import base.TraceLog;
import cache.CacheFuture;
import camera.BatchDispatcher;
import camera.CameraController;
import camera.CameraState;
import camera.PendingOpenTask;
import camera.ReopenRequest;
import camera.SessionStateCallback;
import capture.Request;
import capture.RequestQueue;
import collect.ArrayBackedList;
import compat.AvailabilityCallbackWrapper;
import concurrent.CancellableTask;
import concurrent.ResultCompleter;
import config.FontHelper;
import core.AutoInitHandler;
import core.AutoInitState;
import core.EmojiMetadata;
import emoji.FontMetadataLoader;
import errors.ErrorReporter;
import events.PublishedEvent;
import fonts.FontResult;
import holders.CameraRef;
import jobs.Cancellable;
import loaders.LoaderFactory;
import playback.NoisyReceiver;
import receivers.ReceiverRegistration;
import streams.Channel;
import streams.Session;
import tasks.ScheduledAction;
import typeface.TypefaceSupport;
import video.FrameCounter;
import video.VideoFrameController;
import video.VsyncListener;

import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.jvm.functions.Function0;

import java.nio.MappedByteBuffer;
import java.util.LinkedHashSet;
import java.util.Map;

public final class DispatchTask implements Runnable {
    public final int type;
    public final Object target;

    public DispatchTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Runs a font fetch and reports to the loader's callback, either with the built metadata or
     * with the failure.
     */
    private final void loadFontAndNotify() {
        FontMetadataLoader waiterFontLoader = (FontMetadataLoader) this.target;
        synchronized (waiterFontLoader.lock) {
            // Returns early if the callback has been cleared, so no fetch is started for a loader
            // that has nobody to notify.
            if (waiterFontLoader.callback == null) {
                return;
            }
        }
        try {
            FontResult fetchFontsResult = waiterFontLoader.fetchFontInfo();
            int resultCode = fetchFontsResult.resultCode;
            if (resultCode == 2) {
                // waits until the lock is free
                synchronized (waiterFontLoader.lock) {
                }
            }

            // Any code other than 0 becomes a RuntimeException, which the outer catch hands to
            // onFailed.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }

            EmojiMetadata metadataRepo;
            try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                FontHelper fontHelper = waiterFontLoader.fontHelper;
                Context context = waiterFontLoader.context;
                fontHelper.getClass();
                FontResult[] typeResult = {fetchFontsResult};
                Trace.beginSection(TraceLabels.label("TypefaceCompat.createFromFontInfo"));
                Typeface typeface;
                try {
                    // Each inner catch ends its own trace section before rethrowing, so the
                    // sections opened above are closed on the failure path as well.
                    typeface = TypefaceSupport.impl.createFromFonts(context, typeResult, 0);
                } catch (Throwable typefaceError) {
                    Trace.endSection();
                    throw typefaceError;
                }
                Trace.endSection();
                MappedByteBuffer buffer = FontFileMapper.map(waiterFontLoader.context, fetchFontsResult.uri);
                // A missing mapped file or a null typeface is treated as a failure and reported
                // through onFailed.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadataRepo = new EmojiMetadata(typeface, MetadataReader.read(buffer));
                } catch (Throwable metadataError) {
                    Trace.endSection();
                    throw metadataError;
                }
                Trace.endSection();
            } catch (Throwable buildError) {
                Trace.endSection();
                throw buildError;
            }
            Trace.endSection();

            synchronized (waiterFontLoader.lock) {
                // The callback is read again under the lock because it may have been cleared while
                // the font was being built; in that case the result is dropped.
                LoadCallback loaderCallback = waiterFontLoader.callback;
                if (loaderCallback != null) {
                    loaderCallback.onLoaded(metadataRepo);
                }
            }
            // cleanUp runs on the success path and on the failure path alike.
            waiterFontLoader.cleanUp();
        } catch (Throwable failure) {
            synchronized (waiterFontLoader.lock) {
                LoadCallback loaderCallback = waiterFontLoader.callback;
                if (loaderCallback != null) {
                    loaderCallback.onFailed(failure);
                }
            }
            waiterFontLoader.cleanUp();
        }
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                SequenceLoader sequenceLoader = (SequenceLoader) this.target;
                // Queues a single black 1x1 ARGB bitmap, the same placeholder frame AudioFeeder
                // queues.
                sequenceLoader.queueImage(Bitmap.createBitmap(new int[]{Color.BLACK}, 1, 1, Bitmap.Config.ARGB_8888));
                return;
            case 1:
                ((AudioFeeder) this.target).feedSamples();
                return;
            case 2:
                OutputSurfaceWrapper outputSurfaceWrapper = (OutputSurfaceWrapper) this.target;
                outputSurfaceWrapper.getClass();
                try {
                    // Does nothing once the loader has been released, so a task posted before the
                    // release cannot start a new item.
                    if (!outputSurfaceWrapper.player.released) {
                        outputSurfaceWrapper.player.finishCurrentItem();
                        // Adds the finished item's duration to the running offset kept on the
                        // wrapper.
                        outputSurfaceWrapper.accumulatedTimeUs += outputSurfaceWrapper.player.currentDurationUs;
                        outputSurfaceWrapper.player.currentLoader.release();
                        SequenceLoader advancingLoader = outputSurfaceWrapper.player;
                        advancingLoader.itemStarted = false;
                        int nextIndex = advancingLoader.currentIndex + 1;
                        advancingLoader.currentIndex = nextIndex;
                        ArrayBackedList items = advancingLoader.items;
                        // Wraps around at the end of the list: with 3 items, index 2 becomes 3,
                        // which equals size, so it resets to 0 and loopCount goes up by one.
                        if (nextIndex == items.size) {
                            advancingLoader.currentIndex = 0;
                            advancingLoader.loopCount++;
                        }
                        SequenceItem trackGroup = (SequenceItem) items.get(advancingLoader.currentIndex);
                        SequenceLoader owningLoader = outputSurfaceWrapper.player;
                        LoaderFactory loaderFactory = owningLoader.loaderFactory;
                        Looper myLooper = Looper.myLooper();
                        // The new loader is created on the looper of the thread running this task,
                        // which must have one; getClass() fails fast if myLooper() returned null.
                        myLooper.getClass();
                        SequenceLoader listenerLoader = outputSurfaceWrapper.player;
                        owningLoader.currentLoader = loaderFactory.createLoader(trackGroup, myLooper, listenerLoader, listenerLoader.settings);
                        outputSurfaceWrapper.player.currentLoader.start();
                    }
                    return;
                } catch (RuntimeException exception) {
                    // Failures while switching items are wrapped with the unspecified export error
                    // code and sent to the loader's error path.
                    outputSurfaceWrapper.player.onError(TransformError.wrap(ExportException.ERROR_CODE_UNSPECIFIED, exception));
                    return;
                }
            case 3:
                MuxerWatchdog watchdog = ((MuxerHolder) this.target).watchdog;
                watchdog.getClass();
                long timeoutMs = watchdog.timeoutMs;
                synchronized (TraceLog.class) {
                }
                // Builds a muxing-timeout error whose message includes the watchdog's timeout in
                // milliseconds, and passes it to the watchdog's listener.
                String message = "Abort: no output sample written in the last " + timeoutMs
                        + " milliseconds. DebugTrace: \"Tracing disabled\"";
                IllegalStateException illegalStateException = new IllegalStateException(message);
                TransformError muxerError = new TransformError("Muxer error", illegalStateException, ExportException.ERROR_CODE_MUXING_TIMEOUT);
                ErrorListener errorListener = watchdog.listener;
                errorListener.getClass();
                errorListener.onError(muxerError);
                return;
            case 4:
                ((ScheduledAction) this.target).execute();
                return;
            case 5:
                ((TimeoutHolder) this.target).getClass();
                return;
            case 6:
                ((VideoFrameController) this.target).releaseControl.update();
                return;
            case 7:
                FrameCounter frameCounter = (FrameCounter) this.target;
                frameCounter.pendingCount--;
                return;
            case 8:
                VsyncListener vsyncListener = (VsyncListener) this.target;
                vsyncListener.choreographer.postVsyncCallback(vsyncListener);
                return;
            case 9:
                PendingOpenTask pendingOpenTask = (PendingOpenTask) this.target;
                // Opens only if the camera is still waiting to open; a task that runs after the
                // state has changed does nothing.
                if (pendingOpenTask.camera.state == CameraState.PENDING_OPEN) {
                    pendingOpenTask.camera.tryOpen(false);
                    return;
                }
                return;
            case 10:
                CameraRef cameraRef = (CameraRef) this.target;
                // Opens a session only while the camera is in the OPENED state.
                if (((CameraController) cameraRef.camera).state == CameraState.OPENED) {
                    ((CameraController) cameraRef.camera).openSession();
                    return;
                }
                return;
            case 11:
                ((CancellableTask) this.target).cancel(true);
                return;
            case 12:
                androidx.lifecycle.G_2 processOwner = (androidx.lifecycle.G_2) this.target;
                int resumedCount = processOwner.T;
                androidx.lifecycle.LifecycleRegistry registry = processOwner.X;
                // When T is 0, sets U and dispatches ON_PAUSE; after that, if S is 0 and U is set,
                // it also dispatches ON_STOP and sets V.
                if (resumedCount == 0) {
                    processOwner.U = true;
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                if (processOwner.S == 0 && processOwner.U) {
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    processOwner.V = true;
                    return;
                }
                return;
            case 13:
                CacheFuture cacheFuture = (CacheFuture) this.target;
                // A cancelled future is skipped; otherwise get() rethrows any failure of the work,
                // and that failure is passed to ErrorReporter.
                if (cacheFuture.isCancelled()) {
                    return;
                }
                try {
                    cacheFuture.get();
                    return;
                } catch (Exception exception) {
                    ErrorReporter.report(exception);
                    return;
                }
            case 14:
                ((Function0) this.target).invoke();
                return;
            case 15:
                ((io.flutter.plugin.platform.r_2) this.target).d(false);
                return;
            case 16:
                loadFontAndNotify();
                return;
            case 17:
                Cancellable cancellable = (Cancellable) this.target;
                if (cancellable != null) {
                    cancellable.cancel(null);
                    return;
                }
                return;
            case 18:
                CameraController cameraController = (CameraController) this.target;
                // Both flags are cleared before the state is examined, so every branch below sees
                // the config-and-close step as finished.
                cameraController.configAndClosePending = false;
                cameraController.configAndCloseActive = false;
                cameraController.debugLog("OpenCameraConfigAndClose is done, state: " + cameraController.state, null);
                int stateOrdinal = cameraController.state.ordinal();
                // Ordinals 1 and 4 finish the close, which requires that no surfaces are still
                // being released. Ordinal 6 schedules a reopen if an error code is recorded, and
                // otherwise tries to open. Any other state is only logged.
                if (!(stateOrdinal == 1 || stateOrdinal == 4)) {
                    if (stateOrdinal != 6) {
                        cameraController.debugLog("OpenCameraConfigAndClose finished while in state: " + cameraController.state, null);
                        return;
                    }
                    int errorCode = cameraController.errorCode;
                    if (errorCode != 0) {
                        cameraController.debugLog("OpenCameraConfigAndClose in error: ".concat(CameraController.errorName(errorCode)), null);
                        cameraController.stateCallback.scheduleReopen();
                        return;
                    } else {
                        cameraController.tryOpen(false);
                        return;
                    }
                } else {
                    Checks.checkState(null, cameraController.releasingSurfaces.isEmpty());
                    cameraController.finishClose();
                    return;
                }
            case 19:
                ((CameraDevice) this.target).close();
                return;
            case 20:
                androidx.lifecycle.M_2 reopenHolder = (androidx.lifecycle.M_2) this.target;
                if (!reopenHolder.T) {
                    // Runs only while T is false, and requires the camera to be in REOPENING or
                    // REOPENING_QUIRK; shouldForceOpen() then picks between forceOpen(true) and
                    // tryOpen(true).
                    Checks.checkState(null, ((ReopenRequest) reopenHolder.V).camera.state == CameraState.REOPENING || ((ReopenRequest) reopenHolder.V).camera.state == CameraState.REOPENING_QUIRK);
                    if (((ReopenRequest) reopenHolder.V).shouldForceOpen()) {
                        ((ReopenRequest) reopenHolder.V).camera.forceOpen(true);
                        return;
                    } else {
                        ((ReopenRequest) reopenHolder.V).camera.tryOpen(true);
                        return;
                    }
                } else {
                    return;
                }
            case 21:
                BatchDispatcher batchDispatcher = (BatchDispatcher) this.target;
                synchronized (batchDispatcher.lock) {
                    if (!batchDispatcher.pending.isEmpty()) {
                        try {
                            // The whole pending batch is handed over under the lock and cleared in
                            // finally, so a batch whose dispatch throws is dropped rather than
                            // delivered again.
                            batchDispatcher.dispatch(batchDispatcher.pending);
                        } finally {
                            batchDispatcher.pending.clear();
                        }
                    }
                }
                return;
            case 22:
                // Each callback in the set is notified in the set's insertion order.
                for (SessionStateCallback callback : (LinkedHashSet<SessionStateCallback>) this.target) {
                    callback.getClass();
                    callback.notifyState(callback);
                }
                return;
            case 23:
                ((AvailabilityCallbackWrapper) this.target).callback.onCameraAccessPrioritiesChanged();
                return;
            case 24:
                Map.Entry entry = (Map.Entry) this.target;
                AutoInitState autoInit = ((AutoInitHandler) entry.getKey()).owner;
                // Acts only while auto-init is enabled.
                if (autoInit.isEnabled()) {
                    ((FirebaseMessaging) autoInit.messaging).l();
                    return;
                }
                return;
            case 25:
                ReceiverRegistration registration = (ReceiverRegistration) this.target;
                ((Context) registration.context).unregisterReceiver((NoisyReceiver) registration.receiver);
                return;
            case 26:
                NoisyReceiver noisyReceiver = (NoisyReceiver) this.target;
                // Acts only while the controller is active.
                if (noisyReceiver.controller.active) {
                    noisyReceiver.listener.player.updatePlayback(3, false);
                    return;
                }
                return;
            case 27:
                CompletionHolder completionHolder = (CompletionHolder) this.target;
                ResultCompleter completer = (ResultCompleter) completionHolder.pendingCompleter;
                if (completer != null) {
                    // Completes the pending completer once and clears it, so running this again
                    // does nothing.
                    completer.complete(null);
                    completionHolder.pendingCompleter = null;
                    return;
                }
                return;
            case 28:
                Channel channel = ((Session) this.target).channel;
                // Closes the session's channel only if it is still open.
                if (channel.isOpen()) {
                    channel.close();
                    return;
                }
                return;
            default:
                RequestQueue requestQueue = (RequestQueue) this.target;
                synchronized (requestQueue.lock) {
                    // Clears the scheduled-task slot and takes the pending request under the same
                    // lock, so each request is submitted at most once and a new task can be
                    // scheduled afterwards.
                    requestQueue.scheduledTask = null;
                    Request request = requestQueue.pendingRequest;
                    if (request != null) {
                        requestQueue.pendingRequest = null;
                        requestQueue.submit(request);
                    }
                }
                return;
        }
    }

    public DispatchTask(Map.Entry entry, PublishedEvent event) {
        this.type = 24;
        this.target = entry;
    }
}

/*
 * Covers LibraryVersion value semantics, the text of LibraryVersionSet, and the many roles of
 * TaggedDelegate, whose behaviour follows its int tag or the type of its constructor argument.
 * Those roles include parsing MP4 WebVTT samples, reading streams, copying a stream into a file
 * with a pooled buffer, and handling profile install and permission results. TaggedDelegate also
 * chooses model loaders and forwards calls to video sinks, messengers, surface hosts, suppliers
 * and audio renderers. Each test builds its own objects, so the tests share only Robolectric's log
 * and main looper.
 */
package app.version;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.profileinstaller.ProfileInstallReceiver;

import bytereader.EndOfStreamException;
import com.talralio.app.RecordedResult;
import io.flutter.embedding.engine.renderer.l_2;
import videosink.FrameAvailableTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VersionTest {
    /**
     * Equality needs both the name and the version to match. A string that prints the same is
     * never equal, and toString names both fields.
     */
    @Test
    public void equalityHashAndText() {
        var a = new LibraryVersion("a", "1");
        assertEquals(a, new LibraryVersion("a", "1"));
        assertEquals(a.hashCode(), new LibraryVersion("a", "1").hashCode());
        assertNotEquals(a, new LibraryVersion("a", "2"));
        assertNotEquals(a, new LibraryVersion("b", "1"));
        assertNotEquals(a, "a/1");
        assertEquals("LibraryVersion{libraryName=a, version=1}", a.toString());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void describeAppendsTheOwnerSetOnlyWhenFilled() {
        // The set keeps the versions it was built with and appends the owner's payload, which for
        // tag 0 is a HashSet. Entries are written as name/version separated by spaces.
        var owner = new TaggedDelegate(0);
        var versions = new LinkedHashSet<>(Arrays.asList(new LibraryVersion("a", "1"), new LibraryVersion("b", "2")));
        var set = new LibraryVersionSet(versions, owner);
        // Added after construction, x/9 stays out of describe, showing that the set does not
        // follow later changes to the source collection.
        versions.add(new LibraryVersion("x", "9"));
        assertEquals("a/1 b/2", set.describe());

        ((HashSet<LibraryVersion>) owner.payload).add(new LibraryVersion("c", "3"));
        assertEquals("a/1 b/2 c/3", set.describe());

        HashSet<LibraryVersion> payload = (HashSet<LibraryVersion>) owner.payload;
        // 200 entries make each describe call iterate long enough to overlap the writer's changes.
        for (int i = 0; i < 200; i++) payload.add(new LibraryVersion("lib" + i, "1"));
        var writer = new Thread(() -> {
            // The writer changes the payload only while holding its monitor. The loop stops once
            // interrupted.
            for (int i = 0; !Thread.currentThread().isInterrupted(); i++) {
                synchronized (payload) {
                    payload.add(new LibraryVersion("new", String.valueOf(i)));
                    payload.remove(new LibraryVersion("new", String.valueOf(i)));
                }
            }
        });
        writer.start();
        try {
            // Every call must finish without a concurrent modification error and still begin with
            // the set's own entries.
            for (int i = 0; i < 3000; i++) assertTrue(set.describe().startsWith("a/1 b/2 "));
        } finally {
            // Interrupting in finally stops the writer even when an assertion fails.
            writer.interrupt();
        }
    }

    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    /**
     * Builds an MP4 box: a big-endian 4-byte size that counts the 8-byte header, the 4-character
     * type, then the children. For example, box("vtte") is 8 bytes long with size 8.
     */
    private static byte[] box(String type, byte[]... children) {
        byte[] body = join(children);
        return join(ByteBuffer.allocate(8).putInt(8 + body.length).put(type.getBytes()).array(), body);
    }

    private static List<cues.Cue> parse(byte[] sample) {
        List<cues.Cue> got = new ArrayList<>();
        // The bytes before and after the sample lie outside offset and size.
        byte[] data = join(new byte[3], sample, box("vttc", new byte[9]));
        // Tag 12 parses only the sample's bytes, from offset 3 for sample.length bytes. The zero
        // padding and the trailing vttc box must not produce cues.
        new TaggedDelegate(12).parse(data, 3, sample.length, null, out -> got.addAll(((subtitle.TimedCues) out).cues));
        return got;
    }

    @Test
    public void parsesMp4WebvttSample() {
        // The payl text " Hello \n" is trimmed to "Hello", and the sttg box's "align:start"
        // becomes a settings entry. vtte adds no cue, while an empty vttc adds one with empty
        // text, giving 3 cues.
        List<cues.Cue> cues = parse(join(
                box("vttc", box("payl", " Hello \n".getBytes())),
                box("vtte"),
                box("vttc", box("sttg", "align:start".getBytes()), box("payl", "World".getBytes())),
                box("vttc")));
        assertEquals(3, cues.size());
        assertEquals("Hello", cues.get(0).text.toString());
        assertEquals("World", cues.get(1).text.toString());
        assertEquals("start", cues.get(1).settings.get("align"));
        assertEquals("", cues.get(2).text.toString());

        // The 4 bytes after vtte are too short to be a box header, and the parser rejects them.
        assertThrows(IllegalArgumentException.class, () -> parse(join(box("vtte"), new byte[4])));
    }

    // Skip never moves and reads give one byte at a time.
    private static TaggedDelegate reader(byte... bytes) {
        // Because skip never advances and each read returns at most one byte, the delegate's own
        // loops are what these tests exercise.
        return new TaggedDelegate(0, new ByteArrayInputStream(bytes) {
            @Override
            public synchronized long skip(long n) {
                return 0;
            }

            @Override
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 1));
            }
        });
    }

    /**
     * Shorts are read big-endian, so 0x12, 0x34 gives 0x1234, and only one byte is left for the
     * second read. skip(-1) returns 0, and skip(10) over 6 bytes returns 6 by reading past them.
     * readFully returns a short count of 3 when some bytes are left, returns 0 for a length of 0,
     * and throws only when it can read none.
     */
    @Test
    public void readsAStream() throws IOException {
        TaggedDelegate s = reader(new byte[] {0x12, 0x34, 0x56});
        assertEquals(0x1234, s.readUnsignedShort());
        assertThrows(EndOfStreamException.class, s::readUnsignedShort);

        s = reader(new byte[6]);
        assertEquals(0, s.skip(-1));
        assertEquals(6, s.skip(10));

        TaggedDelegate r = reader(new byte[] {7, 8, 9});
        byte[] into = new byte[5];
        assertEquals(3, r.readFully(5, into));
        assertArrayEquals(new byte[] {7, 8, 9, 0, 0}, into);
        assertEquals(0, r.readFully(0, into));
        assertThrows(EndOfStreamException.class, () -> r.readFully(5, into));
    }

    /**
     * The 70000-byte input is larger than the 65536-byte pooled buffer, so the copy loops once
     * more for the last 4464 bytes, and the final byte 7 shows the tail was written. The pooled
     * buffer goes back to the pool after success and after failure alike.
     */
    @Test
    public void encodeCopiesIntoAFileAndReturnsTheBuffer() throws IOException {
        var pool = new arraypool.ArrayPool();
        byte[] buffer = new byte[65536];
        byte[] data = new byte[70000];
        data[69999] = 7;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "encoded");
        var encoder = new TaggedDelegate(0, pool);
        // The second target lies under a regular file, so it cannot be created and encode returns
        // false.
        for (File to : new File[] {file, new File(file, "x")}) {
            pool.put(buffer);
            assertEquals(to == file, encoder.encode(new ByteArrayInputStream(data), to, null));
            assertSame(buffer, pool.get(65536, byte[].class));
        }
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
    }

    /**
     * Each result is logged under ProfileInstaller: code 2 by its name, code 7 at error level with
     * its cause, and code 9 with an empty message. The receiver keeps the last code. The
     * PendingResult lets it accept a result code at all.
     */
    @Test
    public void profileInstallResultsAreLoggedAndForwarded() {
        var receiver = new ProfileInstallReceiver();
        receiver.setPendingResult(new BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0));
        var callback = new TaggedDelegate(0, receiver);
        var cause = new IOException();
        callback.onResultReceived(2, null);
        callback.onResultReceived(7, cause);
        callback.onResultReceived(9, null);
        assertEquals(9, receiver.getResultCode());
        var logs = ShadowLog.getLogsForTag("ProfileInstaller");
        assertEquals("RESULT_ALREADY_INSTALLED", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertSame(cause, logs.get(1).throwable);
        assertEquals("", logs.get(2).msg);
    }

    /**
     * Each permission outcome yields exactly one answer. Null and DENIED are success values "true"
     * and "false", the pending code is passed on as an error code, and any other code becomes the
     * generic error.
     */
    @Test
    public void permissionResultsMapToOneAnswer() {
        String pending = "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING";
        String[] codes = {null, "MOBILE_SCANNER_CAMERA_PERMISSION_DENIED", pending, "OTHER"};
        String[] answers = {"true", "false", pending, "MOBILE_SCANNER_GENERIC_ERROR"};
        for (int i = 0; i < codes.length; i++) {
            var result = new RecordedResult();
            new TaggedDelegate(0, result).onPermissionResult(codes[i]);
            assertEquals(1, result.answers);
            assertEquals(answers[i], i < 2 ? result.value.toString() : result.errorCode);
        }
    }

    /**
     * Tag 13 wraps its payload in a CachedModelLoader, the Resources constructor with tag 15 gives
     * a ResourceLoader, and tag 14 gives a UriLoader that uses the delegate itself as its factory.
     */
    @Test
    public void buildChoosesTheLoaderByOrdinal() {
        var cached = new TaggedDelegate(13);
        assertSame(cached.payload, ((modelloader.CachedModelLoader) cached.build(null)).cache);
        var resources = RuntimeEnvironment.getApplication().getResources();
        assertSame(resources, ((modelloader.ResourceLoader) new TaggedDelegate(15, resources).build(null)).resources);
        var other = new TaggedDelegate(14);
        assertSame(other, ((modelloader.UriLoader) other.build(null)).factory);
    }

    /**
     * The executor records job classes instead of running them. Frame calls update the controller
     * directly and each also queues a task. A size change, output size, frame rate and update each
     * queue one entry, while onEnded sets a flag and queues nothing, for six entries in all.
     */
    @Test
    public void videoSinkCallsGoToTheController() {
        var controller = new videosink.VideoSinkController();
        List<Object> queued = new ArrayList<>();
        controller.executor = job -> queued.add(job.getClass());
        var sink = new TaggedDelegate(0, controller);
        sink.onFrameAvailable(5L, false);
        assertFalse(controller.firstFrameSeen);
        assertEquals(5L, controller.lastFrameTime);
        sink.onFrameAvailable(0L, true);
        assertTrue(controller.firstFrameSeen);
        sink.onVideoSizeChanged(null);
        sink.onOutputSizeChanged(640, 480);
        sink.onFrameRateChanged(30F);
        sink.postUpdate();
        sink.onEnded();
        assertTrue(controller.ended);
        assertEquals(Arrays.asList(FrameAvailableTask.class, FrameAvailableTask.class, jobs.IndexedJob.class,
                videosink.OutputSizeTask.class, videosink.FrameRateTask.class, callbacks.IndexedCallback.class), queued);
    }

    /**
     * A plain handler is registered with no queue, and the queued form stores the queue under its
     * channel. Both send forms are recorded in order. On the surface host, attaching a second
     * renderer removes the listener from the first. resume adds the ui listener to the attached
     * renderer, and after detach, resume clears it and leaves the view's alpha at 0.
     */
    @Test
    public void messengerAndSurfaceCallsAreForwarded() {
        var messenger = new dartexec.DartMessenger();
        var m = new TaggedDelegate(0, messenger);
        var handler = new messenger.MessageHandler() {};
        var queue = m.open(null);
        m.setMessageHandler("a", handler);
        m.setQueuedMessageHandler("b", handler, queue);
        m.send("c", null, null);
        m.sendMessage("d", null);
        assertSame(handler, messenger.handlers.get("a"));
        assertNull(messenger.queues.get("a"));
        assertSame(queue, messenger.queues.get("b"));
        assertEquals(Arrays.asList("c", "d"), messenger.sent);

        var host = new surface.SurfaceHost();
        host.view = new View(RuntimeEnvironment.getApplication());
        host.uiListener = "listener";
        var s = new TaggedDelegate(0, host);
        var first = new l_2();
        s.attach(first);
        s.resume();
        var second = new l_2();
        s.attach(second);
        assertTrue(first.listeners.isEmpty());
        s.resume();
        assertEquals(Arrays.asList("listener"), second.listeners);
        s.detach();
        s.resume();
        assertTrue(second.listeners.isEmpty());
        assertEquals(0F, host.view.getAlpha(), 0F);
    }

    /**
     * Tag 0 over the holder supplies an EventDatabase built from the holder's context with a fixed
     * name. The config supplier returns a new object on each create, and the function's result
     * comes back in a wrapper's value field.
     */
    @Test
    public void supplierProviderAndAsyncFunction() {
        var holder = new methodchannel.ContextHolder();
        holder.payload = RuntimeEnvironment.getApplication();
        var db = (eventstore.EventDatabase) new TaggedDelegate(0, holder).get();
        assertSame(holder.payload, db.context);
        assertEquals("com.google.android.datatransport.events", db.name);

        var supplier = new TaggedDelegate(0, new jobconfig.EngineJobConfig());
        assertNotSame(supplier.create(), supplier.create());

        assertEquals("a!", new TaggedDelegate(0, (function.Function) x -> x + "!").apply("a").value);
    }

    /**
     * A sink error is posted to the main looper only once the dispatcher has a Handler in its
     * payload, but both errors are logged under MediaCodecAudioRenderer.
     */
    @Test
    public void audioSinkErrorIsPostedOnlyWithAHandler() {
        var renderer = new audiorenderer.AudioRenderer();
        renderer.eventDispatcher = new dispatch.EventDispatcher(0);
        var sink = new TaggedDelegate(0, renderer);
        sink.onAudioSinkError(new Exception());
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        renderer.eventDispatcher.payload = new Handler(Looper.getMainLooper());
        sink.onAudioSinkError(new Exception());
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(2, ShadowLog.getLogsForTag("MediaCodecAudioRenderer").size());
    }
}

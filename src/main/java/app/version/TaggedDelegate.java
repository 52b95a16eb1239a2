/*
 * Routes many unrelated interface callbacks through one object. The role, fixed at construction,
 * decides what payload holds, and each method casts payload to the type it needs and forwards the
 * call. Video sink callbacks queue tasks on the controller's executor, and messenger calls go to a
 * DartMessenger. The Reader methods pull bytes from an InputStream. Other methods copy streams
 * into files, parse cue boxes into timed cues, build model loaders or report results. The
 * single-int constructor picks a default payload from the role, while other constructors store the
 * payload they are given.
 */
package app.version;

import eventstore.EventDatabase;

import encoding.Encoder;

import videosink.FrameRateTask;
import videosink.OutputSizeTask;
import videosink.FrameAvailableTask;
import videosink.VideoSinkController;

import engine.JobListener;

import arraypool.ArrayPool;

import audiorenderer.DispatchTask;

import surface.RenderSurface;
import surface.SurfaceHost;

import modelloader.ResourceTarget;
import modelloader.FetcherFactory;
import modelloader.UriLoader;
import modelloader.ModelLoader;
import modelloader.ModelLoaderFactory;
import modelloader.MultiModelLoaderFactory;

import dartexec.DartMessenger;

import bytereader.Reader;

import suppliers.Supplier;

import io.flutter.plugin.common.MethodChannel;

import messenger.Messenger;

import preconditions.ParserChecks;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.profileinstaller.ProfileInstaller;

import decoderspec.DecoderSpec;

import io.flutter.embedding.engine.renderer.l_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import jobconfig.EngineJobConfig;

import concurrent.PendingResult;

import media.AudioFormatInfo;
import media.VideoSize;
import media.VideoListener;

import subtitle.OutputOptions;
import subtitle.SubtitleParser;

/**
 * Multipurpose delegate: {@link #role} selects the role this instance plays and what kind of
 * object {@link #payload} holds.
 */
public class TaggedDelegate implements inject.Provider, futures.AsyncFunction, VideoListener, diagnostics.DiagnosticsCallback, RenderSurface, SubtitleParser, ModelLoaderFactory, Encoder, FetcherFactory, Messenger, Reader, remotecall.RemoteCall, Supplier {

    /**
     * Shared static slot; volatile makes a write on one thread visible to readers on other
     * threads.
     */
    public static volatile TaggedDelegate instance;

	/**
	 * The type held here depends on the constructor used and on role. Each interface method
	 * casts it to the type that role needs, so calling a method of another role throws
	 * ClassCastException.
	 */
	public Object payload;

    @Override
    public void onVideoSizeChanged(VideoSize size) {
        VideoSinkController controller = (VideoSinkController) payload;
        // Throws NullPointerException here if payload is null, before any job is built.
        controller.getClass();
        jobs.IndexedJob job = new jobs.IndexedJob(7, controller, size);
        // The size change is handled on the controller's executor, not on the calling thread.
        controller.executor.execute(job);
    }

    @Override
    public void send(String s, ByteBuffer contents, messenger.Reply result) {
        ((DartMessenger) payload).send(s, contents, result);
    }

    /**
     * The task receives this delegate rather than the controller, and runs on the controller's
     * executor.
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        ((VideoSinkController) payload).executor.execute(new OutputSizeTask(this, width, height, 0));
    }

    @Override
    public void onFrameAvailable(long frameTime, boolean wantsKeyCode) {
        // A frame with frameTime 0 sets firstFrameSeen on the calling thread, before lastFrameTime
        // is written and before the task is queued.
        if (frameTime == 0L) {
            ((VideoSinkController) payload).firstFrameSeen = true;
        }
        VideoSinkController controller = (VideoSinkController) payload;
        // lastFrameTime is written on the calling thread, so it is already updated before the
        // queued task runs.
        controller.lastFrameTime = frameTime;
        controller.executor.execute(new FrameAvailableTask(this, frameTime, wantsKeyCode, 0));
    }

    @Override
    public void onFrameRateChanged(float rate) {
        ((VideoSinkController) payload).executor.execute(new FrameRateTask(this, rate, 0));
    }

    /**
     * Plain registration is the queued form with no task queue.
     */
    @Override
    public void setMessageHandler(String s, messenger.MessageHandler result) {
        ((DartMessenger) payload).setQueuedMessageHandler(s, result, null);
    }

    @Override
    public void setQueuedMessageHandler(String s, messenger.MessageHandler handler, taskqueue.TaskQueue queue) {
        ((DartMessenger) payload).setQueuedMessageHandler(s, handler, queue);
    }

    @Override
    public void onEnded() {
        ((VideoSinkController) payload).handleEnded();
    }

    @Override
    public void postUpdate() {
        ((VideoSinkController) payload).executor.execute(new callbacks.IndexedCallback(9, this));
    }

    /**
     * Fire-and-forget: the message is sent with a null reply callback.
     */
    @Override
    public void sendMessage(String s, ByteBuffer contents) {
        ((DartMessenger) payload).send(s, contents, null);
    }

    @Override
    public void detach() {
        SurfaceHost host = (SurfaceHost) payload;
        // The view is made fully transparent before the renderer is unhooked.
        host.view.setAlpha(0.0F);
        l_2 renderer = host.renderer;
        if (renderer != null) {
            // Removes the UI listener from the old renderer. The field is then cleared, so resume
            // has nothing to re-hook until attach sets a renderer again.
            renderer.g(host.uiListener);
        }
        host.renderer = null;
    }

    @Override
    public void resume() {
        SurfaceHost host = (SurfaceHost) payload;
        l_2 renderer = host.renderer;
        // Re-adds the listener only if a renderer is still set, so a resume after detach does
        // nothing.
        if (renderer != null) {
            renderer.a(host.uiListener);
        }
    }


    /**
     * Selects the role of this instance.
     */
    public final int role;

    /**
     * Stores payload as given, so the caller must supply the type that this role's methods cast
     * to.
     */
    public TaggedDelegate(int ordinal, Object payload) {
        this.role = ordinal;
        this.payload = payload;
    }

    /**
     * Takes only the role; peelPayloads then fills payload with a fresh default object for that
     * role.
     */
    public TaggedDelegate(int ordinal){
        this.role = ordinal;
        peelPayloads();

    }

    private void peelPayloads() {
        // Roles 12, 13, 14, 18 and 20 get dedicated objects: 12 gives the byte buffer that parse
        // reuses, and 13 the cache that build wraps. Every other role gets an empty HashSet, the
        // shape that LibraryVersionSet.describe locks on and reads.
        switch (role) {
            case 12:
                payload = new common.ParsableBytes();
                break;
            case 13:
                payload = new modelloader.ModelCache(7);
                break;
			case 14:
				payload = new HashMap<>();
				break;
            case 18:
                payload = new Object();
                break;
            case 20:
                payload = new tables.WeightedTable(5, 1.0F, false);
                break;
            default:
                payload = new HashSet<>();
        }
    }

	public TaggedDelegate(int ordinal, boolean req) {
	    this.role = ordinal;
			
	}
		
	
	public TaggedDelegate(remotecall.CallTarget target) {
	    // Role 21 is fixed here; requireNonNull throws before payload is set when target is null.
	    this.role = 21;
       Objects.requireNonNull(target);
	   payload = target;
	   
	}
	

	@Override
	public int readUnsignedShort() throws IOException {
		// Big-endian: the first byte becomes the high byte, so bytes 0x12 then 0x34 give 0x1234.
		// End of stream on either read throws.
		int high = readByte() << 8;
		return high | readByte();
	}
	
	@Override
	public short readByte() throws IOException {
		int temp = ((InputStream) payload).read();
		// InputStream.read returns 0 to 255, or -1 at end. Turning -1 into an exception means
		// callers never get a negative value.
		if (temp == -1) {
			throw new bytereader.EndOfStreamException();
		}
		return (short) temp;
	}

	
	@Override
	public long skip(long byteCount) throws IOException {
		// A negative count skips nothing. InputStream.skip may return 0 before the end, so the
		// loop then reads one byte: -1 stops the loop, and otherwise that byte counts as skipped.
		if (byteCount < 0) {
			return 0L;
		}
		long result = byteCount;
		while (result > 0) {
			long bytesSkipped = ((InputStream) payload).skip(result);
			if (bytesSkipped > 0L) {
				result -= bytesSkipped;
			} else if (((InputStream) payload).read() == -1) {
				break;
			} else {
				result--;
			}
		}
		// Returns how many bytes were actually skipped; for example, asking for 10 with 4 bytes
		// left returns 4.
		return byteCount - result;
	}

	@Override
	public int readFully(int byteCount, byte[] into) throws IOException {
		// Reads until byteCount bytes are in the array or the stream ends, and a partial read
		// returns the short count. With byteCount 0 the loop never runs and read stays 0, so 0 is
		// returned without throwing.
		int bytesRead = 0;
		int read = 0;
		while (bytesRead < byteCount && (read = ((InputStream) payload).read(into, bytesRead, byteCount - bytesRead)) != -1) {
			bytesRead += read;
		}
		// Only a stream that is already at its end, with nothing read, raises
		// EndOfStreamException.
		if (bytesRead == 0 && read == -1) {
			throw new bytereader.EndOfStreamException();
		}
		return bytesRead;
	}

	
	public TaggedDelegate(Context context) {
		// Role 9 wraps the context in a new ContextStore.
		role = 9;
		payload = new contextstore.ContextStore(context, 0, false);
	}


    @Override
    public void attach(l_2 renderer) {
        SurfaceHost host = (SurfaceHost) payload;
		// The old renderer's listener is removed before the field is replaced. attach itself does
		// not add the listener to the new renderer; resume does.
		l_2 previous = host.renderer;
        if (previous != null) {
            previous.g(host.uiListener);
        }
		host.renderer = renderer;
		
    }
		

	
	public static audiosink.AudioDecoder createDecoder(DecoderSpec specToCreate) {
        new dispatch.EventDispatcher(2);
        specToCreate.getClass();
        new HashMap<>();
        throw null;
	}
	
	@Override
	public int getCueReplacementBehavior() {
		return Format.CUE_REPLACEMENT_BEHAVIOR_REPLACE;
	}


	@Override
	public com.bumptech.glide.load.data.e buildFetcher(Uri uri) {
		// Payload must be a ContentResolver; each call builds a new fetcher for the given URI.
		return new com.bumptech.glide.load.data.m_2(1, uri, (ContentResolver)payload);
	}

	@Override
	public boolean encode(Object data, File file, encoding.EncodeOptions options) {
		// Copies the stream into the file through a 65536-byte buffer borrowed from the array
		// pool. The incoming stream is not closed here.
		InputStream stream = (InputStream) data;
		ArrayPool arrayPool = (ArrayPool) payload;
		byte[] buffer = (byte[]) arrayPool.get(65536, byte[].class);
		boolean success = false;
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			int read;
			while ((read = stream.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// Closing inside the try makes a failed close count as a failed encode. success is set
			// only after the whole stream is written and the file is closed.
			out.close();
			success = true;
		} catch (IOException e) {
			// An IOException yields false, and it is logged only when debug logging is enabled for
			// this tag.
			if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
				Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {}
			}
			// The buffer always goes back to the pool.
			arrayPool.put(buffer);
		}
		return success;
	}
	
	@Override
    public void accept(Object clientValue, Object sourceValue) {
		// Writes the payload record into a parcel and sends it as a one-way binder transaction, so
		// no reply parcel is passed.
		try {
			tasks.TaskSource source = (tasks.TaskSource) sourceValue;

			remoteservice.ServiceClient client = (remoteservice.ServiceClient) clientValue;

			remoteservice.ServiceProxy service = (remoteservice.ServiceProxy) client.getService();

			Parcel data = service.obtainData();
			binder.ParcelCodec.writeParcelable(data, (telemetry.TelemetryRecord) payload);

			try{
				service.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
			}finally{
				// The parcel is recycled even when transact throws.
				data.recycle();
			}


			// Reached only when transact returned normally, so the task source completes with null
			// only after the send.
			source.setResult(null);
		} catch (Throwable thrown) {
			// rethrow never returns; the throw statement lets the method end without a return
			// value, and the original throwable escapes unchanged.
			throw rethrow(thrown);
		}
	}
	
	@Override
	public taskqueue.TaskQueue open(messenger.QueueOptions options) {
		return ((DartMessenger) payload).open(options);
	}

	

	@Override
	public void parse(byte[] sampleData, int offset, int size, OutputOptions ms, common.Consumer consumer) {
		// Reuses the buffer from payload. It walks top-level boxes, each with a 4-byte size and a
		// 4-byte type. All cues found go into one TimedCues, which is passed to the consumer once
		// even when it is empty.
		common.ParsableBytes parsableByteArray = (common.ParsableBytes)payload;
		
		// The limit is offset + size, so bytesLeft counts only this sample; offset 10 and size 40
		// leave 40 bytes to walk.
		parsableByteArray.reset(offset + size, sampleData);
        parsableByteArray.setPosition(offset);
		
		List<cues.Cue> list = new ArrayList<>();
        while (parsableByteArray.bytesLeft() > 0) {
            // Each top-level box needs at least its 8-byte header, and a truncated header fails
            // the check.
            ParserChecks.checkInput("Incomplete Mp4Webvtt Top Level box header found.", parsableByteArray.bytesLeft() >= 8);
            int cueAtomSize = parsableByteArray.readInt();
            // 'vttc' cue box
            if (parsableByteArray.readInt() == 1987343459) {
                // Bytes left for child boxes after the cue box's own header; a 40-byte cue box
                // leaves 32.
                int sourceLength = cueAtomSize - 8;
                CharSequence cueText = null;
                cues.CueBuilder builder = null;
                while (sourceLength > 0) {
                    ParserChecks.checkInput("Incomplete vtt cue box header found.", sourceLength >= 8);
                    int boxSize = parsableByteArray.readInt();
                    int boxType = parsableByteArray.readInt();
                    sourceLength -= 8;
                    int payloadSize = boxSize - 8;
                    byte[] bytes = parsableByteArray.data;
                    int position = parsableByteArray.position;
                    // Each child body is decoded as UTF-8 from the current position and then
                    // skipped, so both child types are consumed the same way.
                    String payload = new String(bytes, position, payloadSize, StandardCharsets.UTF_8);
                    parsableByteArray.skipBytes(payloadSize);
                    sourceLength -= payloadSize;
                    // 'sttg' settings box
                    if (boxType == 1937011815) {
                        webvtt.CueInfoBuilder infoBuilder = new webvtt.CueInfoBuilder();
                        webvtt.WebvttCueParser.parseCueSettings(payload, infoBuilder);
                        // The settings box only seeds the builder; continue moves on without
                        // checking for text.
                        builder = infoBuilder.toCueBuilder();
                        continue;
                    }
                    // 'payl' text box
                    if (boxType == 1885436268) {
                        cueText = webvtt.WebvttCueParser.parseCueText(null, payload.trim(), Collections.EMPTY_LIST);
                    }
                }
                // A cue box with no text box still yields a cue, with empty text.
                if (cueText == null) {
                    cueText = "";
                }
                cues.Cue cue;
                // With settings, the text goes into the builder made from them and any bitmap is
                // cleared; without settings, a default builder is used.
                if (builder != null) {
                    builder.text = cueText;
                    builder.bitmap = null;
                    cue = builder.build();
                } else {
                    webvtt.CueInfoBuilder infoBuilder = new webvtt.CueInfoBuilder();
                    infoBuilder.text = cueText;
                    cue = infoBuilder.toCueBuilder().build();
                }
                list.add(cue);
                continue;
            }
            // Any other box is skipped by its size minus the 8 header bytes already read.
            parsableByteArray.skipBytes(cueAtomSize - 8);
		}
		// Both time fields are left unset.
		subtitle.TimedCues rest = new subtitle.TimedCues(C.TIME_UNSET, C.TIME_UNSET, list);
		consumer.accept(rest);
	}


	
	public audiosink.OffloadSupport checkSessionState(AudioFormatInfo format) {
		// Reading attributes forces a null check, and the result is unsupported for every format.
		format.attributes.getClass();
		return audiosink.OffloadSupport.UNSUPPORTED;
	}
	
	
    
	public Bitmap decodeBitmap(ByteBuffer snippet, imagedecoding.DecodeCallback listener) {
        // Decodes with the platform ImageDecoder, using a header listener tied to this delegate.
        ImageDecoder.Source source = ImageDecoder.createSource(snippet);
        try {
            return ImageDecoder.decodeBitmap(
                    source,
                    new imagedecoding.HeaderListener(this));
        } catch (IOException e) {
            // An IOException is logged and gives null instead of propagating.
            Log.e("FlutterImageDecoderImplDefault", "Failed to decode image", e);
            return null;
        }
	}
	
	
	public void onPermissionResult(String errorCode) {
	    MethodChannel.Result resultCallback = (MethodChannel.Result)payload;
        // A null code means the permission was granted and answers true. Each call invokes success
        // or error exactly once.
        if (errorCode == null) {
            resultCallback.success(Boolean.TRUE);
            return;
        }
        switch (errorCode) {
            case "MOBILE_SCANNER_CAMERA_PERMISSION_DENIED":
                // A denial is reported as a false result, not as an error.
                resultCallback.success(Boolean.FALSE);
                break;
            case "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING":
                resultCallback.error(
                        "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING",
                        "Another request is ongoing and multiple requests cannot be handled at once.",
                        null);
                break;
            // Any unrecognised code is reported as a generic error.
            default:
                resultCallback.error(
                        "MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
        }
	}
	
	
	public void onAudioSinkError(Exception error){
		common.Logs.error("MediaCodecAudioRenderer", "Audio sink error", error);
		// Logs the error, then posts it through the renderer's event dispatcher. With no handler
		// set, only the log entry is made.
		dispatch.EventDispatcher eventDispatcher = ((audiorenderer.AudioRenderer)payload).eventDispatcher;
        {
            Handler handler_child = (Handler)eventDispatcher.payload;
            if (handler_child != null) {
                handler_child.post(new DispatchTask(eventDispatcher, error, 8));
            }
        }
		
	}

    /** Picks the loader matching {@link #role}. */
	@Override
	public ModelLoader build(MultiModelLoaderFactory multiFactory) {
        switch (role) {
            // Role 13 wraps the payload cache, role 15 loads from the payload Resources, and every
            // other role gets a URI loader built on this delegate.
            case 13: {
                modelloader.ModelCache cache = (modelloader.ModelCache) payload;
                return new modelloader.CachedModelLoader(1, cache);
            }
            case 15: {
                ResourceTarget target = ResourceTarget.DEFAULT;
                Resources resources = (Resources) payload;
                return new modelloader.ResourceLoader(resources, target);
            }
            default:
            return new UriLoader(this);
        }
    }
    

    @Override
    public Object get() {
        // Payload is a holder whose own payload is the Context. Each call builds a new
        // EventDatabase at the current schema version.
        Context context = (Context) ((methodchannel.ContextHolder) payload).payload;
        return new EventDatabase(EventDatabase.SCHEMA_VERSION, context, "com.google.android.datatransport.events");
    }

    @Override
    public Object create() {
        EngineJobConfig config = (EngineJobConfig) payload;
        // Every part is cast from the config. The factory takes the executors in disk cache,
        // source, unlimited, animation order.
        executors.TaskExecutor diskCacheExecutor = (executors.TaskExecutor) config.diskCacheExecutor;
        JobListener jobListener = (JobListener) config.jobListener;
        JobListener resourceListener = (JobListener) config.resourceListener;
        executors.TaskExecutor sourceExecutor = (executors.TaskExecutor) config.sourceExecutor;
        executors.TaskExecutor unlimitedExecutor = (executors.TaskExecutor) config.unlimitedExecutor;
        executors.TaskExecutor animationExecutor = (executors.TaskExecutor) config.animationExecutor;
        pools.ObjectPool pool = (pools.ObjectPool) config.pool;
        return new engine.EngineJobFactory(diskCacheExecutor, sourceExecutor, unlimitedExecutor, animationExecutor, jobListener, resourceListener, pool);
    }

	@Override
    public PendingResult apply(Object result) {
		// The function runs synchronously, and its result is wrapped in an already completed
		// future. An exception from apply is thrown from this call, not carried by the future.
		return futures.Futures.immediate(((function.Function) payload).apply(result));
    }

    
    @Override
    public void onDiagnosticReceived() {
        // Only logs; no result code is stored.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onResultReceived(int resultCode, Serializable data) {
        // Positive known codes map to their names; zero, negative or unknown codes log an empty
        // message.
        String msg = "";
        if (resultCode > 0) {
            switch (resultCode) {
                case ProfileInstaller.RESULT_INSTALL_SUCCESS: msg = "RESULT_INSTALL_SUCCESS"; break;
                case ProfileInstaller.RESULT_ALREADY_INSTALLED: msg = "RESULT_ALREADY_INSTALLED"; break;
                case ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION: msg = "RESULT_UNSUPPORTED_ART_VERSION"; break;
                case ProfileInstaller.RESULT_NOT_WRITABLE: msg = "RESULT_NOT_WRITABLE"; break;
                case ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED: msg = "RESULT_DESIRED_FORMAT_UNSUPPORTED"; break;
                case ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND: msg = "RESULT_BASELINE_PROFILE_NOT_FOUND"; break;
                case ProfileInstaller.RESULT_IO_EXCEPTION: msg = "RESULT_IO_EXCEPTION"; break;
                case ProfileInstaller.RESULT_PARSE_EXCEPTION: msg = "RESULT_PARSE_EXCEPTION"; break;
                case ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS: msg = "RESULT_INSTALL_SKIP_FILE_SUCCESS"; break;
                case ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS: msg = "RESULT_DELETE_SKIP_FILE_SUCCESS"; break;
            }
        }
        // Codes 6 to 8 carry a throwable and are logged as errors.
        if (resultCode < ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND || resultCode > ProfileInstaller.RESULT_PARSE_EXCEPTION) {
            Log.d(
                    "ProfileInstaller",
                    msg);
        } else {
            // In this range, data must be a Throwable, or the cast fails.
            Log.e(
                    "ProfileInstaller",
                    msg,
                    (Throwable) data);
        }

        ((ProfileInstallReceiver) payload).setResultCode(resultCode);


    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // The cast to E is unchecked and erased, so the throwable leaves as it is. Callers need
        // not declare the checked exception, because E is inferred at the call site.
        throw (E) thrown;
    }
}

/*
 * Runs one of many unrelated deferred jobs, chosen by an integer kind fixed at construction, on up
 * to three captured objects that each branch casts to the types it needs. Most branches hand their
 * values straight to other objects, complete a callback or future with a result or an exception,
 * or cancel work rows found through a database query. Kind 21 handles upload method calls from the
 * Flutter side: it keeps per-job JSON records in a shared upload cache and schedules, replaces or
 * cancels WorkManager requests under unique names derived from the job id. Because run casts
 * without checks, the kind and the stored types must match.
 */
package app.tasks;

import E0.G_2;
import E0.a0_2;

import a4.S7;
import a4.V7;
import a4.a7;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.media.AudioTrack;
import android.media.metrics.EditingEndedEvent;
import android.media.metrics.MediaItemInfo;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.Transformer;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;

import com.google.firebase.messaging.FirebaseMessaging;
import com.talralio.app.BackgroundUploadWorker;
import com.talralio.app.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.FileTreeWalk;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import uploads.UploadCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runnable that performs one of several deferred tasks, selected by {@code kind},
 * on up to three captured values.
 */
public final class TaskDispatcher implements Runnable {
    /**
     * Values 0 through 23 each have their own case in run; any other value, including the 24 set
     * by the transport constructor, falls to the default branch.
     */
    public final int kind;
    /**
     * The three slots carry no types of their own: a slot holding the wrong class for the chosen
     * kind fails only when run casts it, with a ClassCastException.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    /**
     * General constructor for kinds with no dedicated constructor; note that kind comes last,
     * after the three values.
     */
    public TaskDispatcher(Object primary, Object secondary, Object tertiary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Fixes kind 16 so that the flag, completer and block land in the slots case 16 reads, in that
     * order.
     */
    public TaskDispatcher(AtomicBoolean cancelled, Q.i_2 completer, Function0 block) {
        this.kind = 16;
        this.primary = cancelled;
        this.secondary = completer;
        this.tertiary = (Lambda) block;
    }

    /**
     * Fixes kind 3, whose branch passes the request to the target and settles the completer.
     */
    public TaskDispatcher(I.d_2 target, z.x request, Q.i_2 completer) {
        this.kind = 3;
        this.primary = target;
        this.secondary = request;
        this.tertiary = completer;
    }

    /**
     * Fixes kind 5, the same flow as kind 3 with a different target type.
     */
    public TaskDispatcher(J.f_2 target, z.x request, Q.i_2 completer) {
        this.kind = 5;
        this.primary = target;
        this.secondary = request;
        this.tertiary = completer;
    }

    /**
     * Sets kind 24, which run handles in its default branch; the extra argument is not stored, so
     * that branch never sees it.
     */
    public TaskDispatcher(z3.a_2 scheduler, u3.i_2 transportContext, U0.O_2 extra, u3.h event) {
        this.kind = 24;
        this.primary = scheduler;
        this.secondary = transportContext;
        this.tertiary = event;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                a0_2 collector = (a0_2) this.primary;
                collector.getClass();
                k4.p0_2 items = ((k4.O_2) this.secondary).g();
                F0.e owner = collector.c;
                G_2 player = owner.Y;
                player.getClass();
                s.P_2 tracker = owner.V;
                tracker.getClass();
                // The items are passed through k before they are stored. The first item and the
                // reading are stored only when the list is non-empty, so an empty list leaves e
                // and f with whatever earlier runs set.
                tracker.b = k4.Q_2.k(items);
                if (!items.isEmpty()) {
                    tracker.e = (U0.H_2) items.get(0);
                    U0.H_2 reading = (U0.H_2) this.tertiary;
                    reading.getClass();
                    tracker.f = reading;
                }
                // d is computed only while it is still null, so later runs reuse the first value
                // even after b and e change.
                if (((U0.H_2) tracker.d) == null) {
                    tracker.d = s.P_2.n(player, (k4.Q_2) tracker.b, (U0.H_2) tracker.e, (w0.U_2) tracker.a);
                }
                tracker.x(player.L());
                return;
            }
            case 1: {
                AudioTrack audioTrack = (AudioTrack) this.primary;
                Handler handler = (Handler) this.secondary;
                z0.o_2 listener = (z0.o_2) this.tertiary;
                try {
                    // The finally block runs whether flush and release succeed or throw, so the
                    // listener post and the counter update happen in both cases.
                    audioTrack.flush();
                    audioTrack.release();
                    return;
                } finally {
                    // The listener callback is posted only while the handler's thread is still
                    // alive, since work posted to a finished thread would never run.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new A.g_2(15, listener));
                    }
                    // The counter and executor are shared through static fields and updated under
                    // one lock. Example: with t at 1 it drops to 0, so the executor is shut down
                    // and cleared; with t at 3 it drops to 2 and the executor stays.
                    synchronized (G0.C_2.r) {
                        int remaining = G0.C_2.t - 1;
                        G0.C_2.t = remaining;
                        if (remaining == 0) {
                            ExecutorService executorService = G0.C_2.s;
                            executorService.getClass();
                            executorService.shutdown();
                            G0.C_2.s = null;
                        }
                    }
                }
            }
            case 2:
                // Exactly one of the two runnables runs: secondary when the target's b0 flag is
                // set, tertiary otherwise.
                if (((I.d_2) this.primary).b0) {
                    ((Runnable) this.secondary).run();
                    return;
                } else {
                    ((Runnable) this.tertiary).run();
                    return;
                }
            case 3: {
                z.x request = (z.x) this.secondary;
                Q.i_2 completer = (Q.i_2) this.tertiary;
                I.d_2 target = (I.d_2) this.primary;
                target.getClass();
                try {
                    // Only a RuntimeException reaches completer.c. An Error thrown by e escapes
                    // run and leaves the completer unsettled; success settles it with null.
                    target.S.e(request);
                    completer.b(null);
                    return;
                } catch (RuntimeException e) {
                    completer.c(e);
                    return;
                }
            }
            case 4:
                ((B4.j_2) this.primary).k((I.k_2) this.secondary, (Map.Entry) this.tertiary);
                return;
            case 5: {
                z.x request = (z.x) this.secondary;
                Q.i_2 completer = (Q.i_2) this.tertiary;
                J.f_2 target = (J.f_2) this.primary;
                target.getClass();
                try {
                    // Same settle-or-fail rule as case 3: null on success, and only
                    // RuntimeExceptions are passed on to completer.c.
                    target.S.e(request);
                    completer.b(null);
                    return;
                } catch (RuntimeException e) {
                    completer.c(e);
                    return;
                }
            }
            case 6:
                if (((J.f_2) this.primary).X) {
                    ((Runnable) this.secondary).run();
                    return;
                } else {
                    ((Runnable) this.tertiary).run();
                    return;
                }
            case 7: {
                Intent intent = (Intent) this.secondary;
                h4.i_2 completion = (h4.i_2) this.tertiary;
                L4.g_2 receiver = (L4.g_2) this.primary;
                receiver.getClass();
                // completion.b(null) sits in finally, so it is called even when b throws, and that
                // exception still leaves run afterwards.
                try {
                    receiver.b(intent);
                    return;
                } finally {
                    completion.b(null);
                }
            }
            case 8:
                ((N1.W_2) ((A1.k_2) this.primary).T).b((Bitmap) this.secondary, (w0.q_2) this.tertiary);
                return;
            case 9: {
                N1.u0_2 listener = (N1.u0_2) this.primary;
                listener.getClass();
                k4.p0_2 items = ((k4.O_2) this.secondary).g();
                N1.k_2 names = listener.d;
                String primaryName = (String) names.T;
                String secondaryName = (String) names.U_3;
                I5.j_2 callback = listener.e;
                callback.getClass();
                N1.P_2 exception = (N1.P_2) this.tertiary;
                int errorCode = exception.S;
                N1.o0_2 transformer = (N1.o0_2) callback.T;
                // A muxing-append error while x is 5 or 6, or while e() is true, is not reported.
                // Instead the stored state is cleared, the result builder is reset with m set to
                // 6, and h is called again on the stored composition, which must not be null.
                if (errorCode == ExportException.ERROR_CODE_MUXING_APPEND) {
                    int state = transformer.x;
                    if (state == 5 || state == 6 || transformer.e()) {
                        transformer.t = null;
                        transformer.s = null;
                        J1.g_2 resultBuilder = transformer.q;
                        resultBuilder.h();
                        resultBuilder.m = 6;
                        transformer.x = 0;
                        N1.m_2 composition = transformer.u;
                        composition.getClass();
                        transformer.h(composition, new N1.b0_2(Objects.requireNonNull(transformer.w), transformer.k, transformer.p, 0, null), transformer.p, 0L);
                        return;
                    }
                }
                ((k4.O_2) transformer.q.n).d(items);
                J1.g_2 resultBuilder = transformer.q;
                if (primaryName != null) {
                    resultBuilder.f = primaryName;
                }
                if (secondaryName != null) {
                    resultBuilder.l = secondaryName;
                }
                resultBuilder.q = exception;
                transformer.f();
                N1.S_2 exportResult = resultBuilder.f();
                N1.m0_2 notifier = new N1.m0_2(transformer, exportResult, exception);
                transformer.g.e(-1, notifier);
                if (transformer.b()) {
                    A0.n_2 progressHolder = new A0.n_2(0, 0);
                    int progress;
                    // Progress stays -1 unless d reports PROGRESS_STATE_AVAILABLE, and -1 skips
                    // the progress field of the metrics event.
                    if (transformer.d(progressHolder) == Transformer.PROGRESS_STATE_AVAILABLE) {
                        progress = progressHolder.S;
                    } else {
                        progress = -1;
                    }
                    N1.D_2 metrics = transformer.y;
                    metrics.getClass();
                    boolean flag = transformer.e();
                    EditingEndedEvent.Builder eventBuilder = metrics.a(3).setErrorCode(N1.D_2.f.get(errorCode, 1));
                    if (progress != -1) {
                        H5.u_2.l(eventBuilder, progress);
                    }
                    metrics.f(eventBuilder, exportResult, flag);
                    ArrayList itemInfos = N1.D_2.c(exportResult.q);
                    for (int index = 0; index < itemInfos.size(); index++) {
                        H5.u_2.m(eventBuilder, (MediaItemInfo) itemInfos.get(index));
                    }
                    H5.u_2.u(eventBuilder, N1.D_2.d(exportResult));
                    EditingEndedEvent event = eventBuilder.build();
                    N1.C_2 reporter = metrics.e;
                    // The flag T makes the reporter send the editing-ended event at most once. A
                    // failure while closing it is only logged, so it cannot undo the failure
                    // report already posted.
                    if (!reporter.T && reporter.S != null) {
                        reporter.S.reportEditingEndedEvent(event);
                        reporter.T = true;
                    }
                    try {
                        reporter.close();
                    } catch (Exception e) {
                        z0.a_2.r("EditingMetricsCollector", "error while closing the metrics reporter", e);
                    }
                }
                // Both the failure path and the end of metrics reporting leave x at 0 and s at
                // null; the restart branch returns before this point with its own reset.
                transformer.x = 0;
                transformer.s = null;
                return;
            }
            case 10: {
                Q0.e item = (Q0.e) this.tertiary;
                L4.J_2 holder = ((Q0.f_2) this.primary).U;
                String value = (String) this.secondary;
                Q0.p target = (Q0.p) holder.T;
                // The string is stored on the target first. The item's state is recorded under its
                // key and n0 is set only when J() returns non-null, but owner.j() is called in
                // both cases.
                target.c = value;
                Q0.I_2 itemState = item.J();
                Q0.r_2 owner = target.d;
                if (itemState != null) {
                    Q0.m_2 manager = owner.V;
                    int key = item.k();
                    Q0.z_2 store = manager.a0;
                    store.U.put(Integer.valueOf(key), itemState);
                    owner.n0 = true;
                }
                owner.j();
                return;
            }
            case 11: {
                q4.f_2 firebaseApp = (q4.f_2) this.secondary;
                h4.i_2 completion = (h4.i_2) this.tertiary;
                ((X5.c_2) this.primary).getClass();
                try {
                    firebaseApp.a();
                    String name = firebaseApp.b;
                    firebaseApp.a();
                    X5.f_2 options = X5.c_2.c(firebaseApp.c);
                    firebaseApp.a();
                    K4.a_2 dataCollection = (K4.a_2) firebaseApp.g.get();
                    boolean enabled;
                    // The data-collection flag is read under the lock of its holder object.
                    synchronized (dataCollection) {
                        enabled = dataCollection.d;
                    }
                    Boolean dataCollectionEnabled = Boolean.valueOf(enabled);
                    Map constants = (Map) a7.a(FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(firebaseApp));
                    X5.g_2 response = new X5.g_2();
                    // A null name or null plugin constants raise IllegalStateException, which the
                    // catch below turns into completion.a, the same path any other failure in this
                    // block takes.
                    if (name == null) {
                        throw new IllegalStateException("Nonnull field \"name\" is null.");
                    }
                    response.a = name;
                    response.b = options;
                    response.c = dataCollectionEnabled;
                    if (constants == null) {
                        throw new IllegalStateException("Nonnull field \"pluginConstants\" is null.");
                    }
                    response.d = constants;
                    completion.b(response);
                    return;
                } catch (Exception e) {
                    completion.a(e);
                    return;
                }
            }
            case 12: {
                h4.i_2 completion = (h4.i_2) this.tertiary;
                Map arguments = (Map) this.secondary;
                ((Y5.f_2) this.primary).getClass();
                try {
                    FirebaseMessaging messaging = FirebaseMessaging.d();
                    // A missing "enabled" argument makes getClass throw NullPointerException,
                    // which is reported through completion.a rather than thrown out of run.
                    Object enabled = arguments.get("enabled");
                    enabled.getClass();
                    messaging.j((Boolean) enabled);
                    H5.F_2 response = new H5.F_2(0);
                    response.put("isAutoInitEnabled", Boolean.valueOf(messaging.f.e()));
                    completion.b(response);
                    return;
                } catch (Exception e) {
                    completion.a(e);
                    return;
                }
            }
            case 13: {
                a1.q_2 source = (a1.q_2) this.primary;
                source.getClass();
                w0.q_2 format = source.c;
                // The source must already hold a format; a null c throws before the listener is
                // called.
                format.getClass();
                w0.g0_2 update = (w0.g0_2) this.tertiary;
                a1.E_2 listener = (a1.E_2) this.secondary;
                listener.c(new a1.G_2(update, format));
                return;
            }
            case 14: {
                G2.e loader = (G2.e) this.primary;
                V7 callback = (V7) this.secondary;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.tertiary;
                loader.getClass();
                try {
                    n0.o_2 provider = S7.a(loader.T);
                    // A missing provider is raised as an exception so that it takes the same catch
                    // path as any other failure: the callback is told and the executor passed in
                    // is shut down.
                    if (provider == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    n0.n_2 metadataLoader = (n0.n_2) provider.a;
                    // The executor is installed under the loader's V lock before c is called with
                    // a callback wrapper that uses the same executor.
                    synchronized (metadataLoader.V) {
                        metadataLoader.X = threadPoolExecutor;
                    }
                    ((n0.n_2) provider.a).c(new n0.k_2(callback, threadPoolExecutor));
                    return;
                } catch (Throwable e) {
                    callback.a(e);
                    threadPoolExecutor.shutdown();
                    return;
                }
            }
            case 15: {
                Q.i_2 completer = (Q.i_2) this.secondary;
                Function0 block = (Function0) this.tertiary;
                // Case 15 and case 16 behave the same. If the cancel flag is already set, nothing
                // runs and the completer is left untouched; otherwise the block's value or any
                // Throwable it raises settles the completer.
                if (!((AtomicBoolean) this.primary).get()) {
                    try {
                        completer.b(block.invoke());
                        return;
                    } catch (Throwable e) {
                        completer.c(e);
                        return;
                    }
                }
                return;
            }
            case 16: {
                Q.i_2 completer = (Q.i_2) this.secondary;
                Lambda block = (Lambda) this.tertiary;
                if (!((AtomicBoolean) this.primary).get()) {
                    try {
                        completer.b(((Function0) block).invoke());
                        return;
                    } catch (Throwable e) {
                        completer.c(e);
                        return;
                    }
                }
                return;
            }
            case 17: {
                o2.e processor = (o2.e) this.primary;
                Q.l_2 future = (Q.l_2) this.secondary;
                o2.D_2 runner = (o2.D_2) this.tertiary;
                processor.getClass();
                boolean reschedule = true;
                try {
                    // reschedule stays true when waiting on the future is interrupted or the
                    // future failed; only a completed future can turn it false.
                    reschedule = ((Boolean) future.T.get()).booleanValue();
                } catch (InterruptedException | ExecutionException ignored) {
                }
                synchronized (processor.k) {
                    w2.j_2 workId = b4.z_2.a(runner.a);
                    String id = workId.a;
                    // The runner entry is removed only if it is still the one mapped to this id,
                    // so a newer runner registered for the same id is kept.
                    if (processor.c(id) == runner) {
                        processor.b(id);
                    }
                    n2.x logger = n2.x.e();
                    String tag = o2.e.l;
                    logger.a(tag, o2.e.class.getSimpleName() + " " + id + " executed; reschedule = " + reschedule);
                    // All listeners are notified inside the processor lock, each with the work id
                    // and the reschedule flag.
                    Iterator iterator = ((ArrayList) processor.j).iterator();
                    while (iterator.hasNext()) {
                        ((o2.b_2) iterator.next()).b(workId, reschedule);
                    }
                }
                return;
            }
            case 18:
                ((o2.e) ((w2.l_2) this.primary).T).f((o2.j_2) this.secondary, (n2.l_2) this.tertiary);
                return;
            case 19:
                ((t.e) this.primary).a.onSurfacePrepared((CameraCaptureSession) this.secondary, (Surface) this.tertiary);
                return;
            case 20: {
                A.j_2 monitor = (A.j_2) this.primary;
                monitor.getClass();
                // After logging, the future is removed from the monitor's list; removing a future
                // that is not in the list changes nothing.
                Log.d("RequestMonitor", "RequestListener " + ((s.h) this.secondary) + " done " + monitor);
                ((List) monitor.T).remove((Q.l_2) this.tertiary);
                return;
            }
            case 21:
                runUploadCall();
                return;
            case 22: {
                String argument = (String) this.secondary;
                MainActivity mainActivity = (MainActivity) this.primary;
                MethodChannel.Result result = (MethodChannel.Result) this.tertiary;
                Double outcome;
                try {
                    outcome = DurationProbe.durationSeconds(argument);
                } catch (Throwable e) {
                    outcome = null;
                }
                // A failure becomes a null value. The answer is always posted on the UI thread.
                Double value = outcome;
                mainActivity.runOnUiThread(() -> result.success(value));
                return;
            }
            case 23: {
                // One bind argument: the unique work name. The query collects ids of work rows
                // under that name whose state is not 2, 3 or 5.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)", 1);
                query.bindString(1, (String) this.secondary);
                WorkDatabase workDatabase = (WorkDatabase) this.primary;
                workDatabase.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(workDatabase, query, false);
                ArrayList ids;
                try {
                    ids = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ids.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                Iterator iterator = ids.iterator();
                while (iterator.hasNext()) {
                    // Each collected id is cancelled one at a time on the calling thread, using
                    // the WorkManager instance stored in tertiary.
                    CancelWorkRunnable.forId(UUID.fromString((String) iterator.next()), (WorkManagerImpl) this.tertiary).run();
                }
                return;
            }
            // Also reached by kind 24. The backend is looked up by the context's name; an unknown
            // name only logs a warning and drops the event.
            default: {
                u3.i_2 transportContext = (u3.i_2) this.secondary;
                String backendName = transportContext.a;
                u3.h event = (u3.h) this.tertiary;
                z3.a_2 scheduler = (z3.a_2) this.primary;
                scheduler.getClass();
                Logger logger = z3.a_2.f;
                try {
                    v3.g_2 backend = scheduler.c.a(backendName);
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        return;
                    }
                    u3.h decorated = ((s3.b_2) backend).a(event);
                    B3.g_2 task = new B3.g_2(scheduler, transportContext, decorated);
                    B3.k_2 guard = (B3.k_2) scheduler.e;
                    // The decorated event is wrapped in a task and handed to the scheduler's
                    // guard. Any exception in lookup or scheduling is logged as a warning and
                    // never leaves run.
                    guard.k(task);
                    return;
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    return;
                }
            }
        }
    }

    /** Handles a background-upload method call and answers it through the result callback. */
    private final void runUploadCall() {
        MethodCall call = (MethodCall) this.primary;
        Context context = (Context) this.secondary;
        MethodChannel.Result result = (MethodChannel.Result) this.tertiary;
        try {
            Object rawArguments = call.arguments;
            // Arguments that are not a Map become an empty JSON object, so any required key read
            // later throws JSONException. That exception ends in the catch below as an
            // upload_failed error.
            final JSONObject arguments = new JSONObject(rawArguments instanceof Map ? (Map) rawArguments : MapsKt.emptyMap());
            final WorkManager workManager = WorkManager.getInstance(context);
            String method = call.method;
            if (method != null) {
                List<String> ids = null;
                switch (method) {
                    case "cancel":
                    case "forget":
                    case "cancelAll":
                        // cancelAll takes its ids from the entry names in the background_uploads
                        // directory. A missing or unreadable directory makes listFiles return
                        // null, which gives an empty list, and the call still succeeds with null.
                        if (Intrinsics.areEqual(call.method, "cancelAll")) {
                            File[] files = new File(context.getNoBackupFilesDir(), "background_uploads").listFiles();
                            if (files != null) {
                                ArrayList names = new ArrayList(files.length);
                                for (File file : files) {
                                    names.add(file.getName());
                                }
                                ids = names;
                            }
                            if (ids == null) {
                                ids = CollectionsKt.emptyList();
                            }
                        } else {
                            // cancel and forget act on the one id given, which must pass
                            // requireJobId.
                            ids = CollectionsKt.listOf(requireJobId(arguments.getString("id")));
                        }
                        for (String id : ids) {
                            UploadCache cache = BackgroundUploadWorker.uploadCache;
                            // The record is marked cancelled and its headers are emptied under the
                            // cache lock. Emptying the headers is what makes a later retry of this
                            // job fail.
                            synchronized (cache) {
                                JSONObject stored = cache.readJob(context, id);
                                if (stored != null) {
                                    stored.put("state", "cancelled").put("headers", new JSONObject());
                                    cache.writeJob(context, id, stored);
                                }
                            }
                            JSONObject current = cache.readJob(context, id);
                            if (current != null) {
                                String workId = current.optString("workId");
                                // optString gives "" for a missing workId, and "" is treated like
                                // null, so cancelWorkById runs only for a stored request id.
                                if (workId != null && workId.length() <= 0) {
                                    workId = null;
                                }
                                if (workId != null) {
                                    workManager.cancelWorkById(UUID.fromString(workId));
                                }
                            }
                            // Cancelling both by stored request id and by the unique name
                            // "background-<id>" covers multipart jobs too, since those are queued
                            // under lane names instead of that name.
                            workManager.cancelUniqueWork("background-".concat(id));
                            cache.onCancelled(context, id);
                            if (Intrinsics.areEqual(call.method, "forget")) {
                                // Delete the job directory, children before their parents.
                                FileTreeWalk walk = FilesKt.walkBottomUp(UploadCache.jobDirectory(context, id));
                                Iterator<File> walker = walk.iterator();
                                boolean deleted = true;
                                while (walker.hasNext()) {
                                    File entry = walker.next();
                                    // A failed delete does not stop the walk, and an entry that no
                                    // longer exists counts as deleted.
                                    deleted = (entry.delete() || !entry.exists()) && deleted;
                                }
                            }
                        }
                        // The call succeeds even when a listed id had no stored record.
                        result.success(null);
                        return;
                    case "enqueueBatch":
                        JSONArray jobsArray = arguments.getJSONArray("jobs");
                        ArrayList<String> queuedIds = new ArrayList<>();
                        int jobCount = jobsArray.length();
                        for (int i = 0; i < jobCount; i++) {
                            JSONObject job = jobsArray.getJSONObject(i);
                            String jobId = job.getString("id");
                            // Ids must be 1 to 128 letters, digits, underscores or hyphens.
                            // Example: "job_1-A" passes while "a/b" fails. A failing id aborts the
                            // whole call, but jobs before it are already written to the cache and
                            // none are enqueued, because enqueueing happens in the second loop.
                            Pattern idPattern = Pattern.compile("[A-Za-z0-9_-]{1,128}");
                            if (!idPattern.matcher(jobId).matches()) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            queuedIds.add(jobId);
                            UploadCache cache = BackgroundUploadWorker.uploadCache;
                            JSONObject existing = cache.readJob(context, jobId);
                            // A job is rewritten only when it is new or its stored state is failed
                            // or cancelled; a job in any other state keeps its stored record, yet
                            // its id is still listed.
                            if (existing == null || SetsKt.setOf(new String[]{"failed", "cancelled"}).contains(existing.optString("state"))) {
                                // A non-multipart job resumes from the old record when totalBytes
                                // match, taking its uploadId and offset. Example: stored
                                // totalBytes 5000 with offset 2048 gives the new job offset 2048.
                                // optLong returns 0 for missing keys, so two records without
                                // totalBytes also match.
                                if (!Intrinsics.areEqual(job.optString("kind"), "multipart") && existing != null && existing.optLong("totalBytes") == job.optLong("totalBytes")) {
                                    if (existing.has("uploadId")) {
                                        job.put("uploadId", existing.getString("uploadId"));
                                    }
                                    job.put("offset", existing.optLong("offset"));
                                }
                                // Each source file is staged into the job's own area, named
                                // "input-0", "input-1" and so on for multipart and "source"
                                // otherwise, and the returned path replaces the caller's path in
                                // the record.
                                if (Intrinsics.areEqual(job.optString("kind"), "multipart")) {
                                    JSONArray jobFiles = job.getJSONArray("files");
                                    int fileCount = jobFiles.length();
                                    for (int index = 0; index < fileCount; index++) {
                                        JSONObject jobFile = jobFiles.getJSONObject(index);
                                        String path = jobFile.getString("path");
                                        jobFile.put("path", UploadCache.stageFile(context, jobId, path, "input-" + index));
                                    }
                                } else {
                                    String filePath = job.getString("filePath");
                                    job.put("filePath", UploadCache.stageFile(context, jobId, filePath, "source"));
                                }
                                job.put("state", "queued");
                                cache.writeJob(context, jobId, job);
                            }
                        }
                        // Second pass: only ids whose stored state is "queued" get a new request;
                        // ids kept in another state are skipped here but still returned.
                        for (String queuedId : queuedIds) {
                            UploadCache cache = BackgroundUploadWorker.uploadCache;
                            JSONObject queued = cache.readJob(context, queuedId);
                            if (queued != null && Intrinsics.areEqual(queued.optString("state"), "queued")) {
                                OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(BackgroundUploadWorker.class);
                                requestBuilder.setInputData(new Data.Builder().putString("id", queuedId).build());
                                // The only constraint is a connected network.
                                requestBuilder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
                                OneTimeWorkRequest request = requestBuilder.build();
                                // The new request id is stored as workId under the cache lock
                                // before enqueueing, so cancel can find the request by id.
                                synchronized (cache) {
                                    JSONObject stored = cache.readJob(context, queuedId);
                                    if (stored != null) {
                                        stored.put("workId", request.getId().toString());
                                        cache.writeJob(context, queuedId, stored);
                                    }
                                }
                                String uploadId = queued.optString("uploadId");
                                // optString returns "" for a missing uploadId, and a blank value
                                // skips cancelling any album-upload work.
                                if (!StringsKt.isBlank(uploadId)) {
                                    workManager.cancelUniqueWork("album-upload-" + uploadId);
                                }
                                if (Intrinsics.areEqual(queued.optString("kind"), "multipart")) {
                                    // Multipart jobs share a lane keyed by the hash of the uri and
                                    // of the Authorization header, for example "upload-lane-12--7"
                                    // for hashes 12 and -7. APPEND_OR_REPLACE chains them, so jobs
                                    // for the same target and credentials run one after another.
                                    String laneName = "upload-lane-" + queued.getString("uri").hashCode() + "-" + queued.getJSONObject("headers").optString("Authorization").hashCode();
                                    workManager.beginUniqueWork(laneName, ExistingWorkPolicy.APPEND_OR_REPLACE, request).enqueue();
                                } else {
                                    // KEEP leaves an unfinished request already held under
                                    // "background-<id>" in place and ignores this new one.
                                    workManager.enqueueUniqueWork("background-" + queuedId, ExistingWorkPolicy.KEEP, request);
                                }
                            }
                        }
                        // The reply lists every valid id in input order, including ids that were
                        // skipped because of their stored state.
                        result.success(queuedIds);
                        return;
                    case "retry":
                        String retryId = requireJobId(arguments.getString("id"));
                        UploadCache retryCache = BackgroundUploadWorker.uploadCache;
                        JSONObject retryJob = retryCache.readJob(context, retryId);
                        // A job can be retried only while its record still exists and its headers
                        // are non-empty; cancel empties the headers, so a cancelled job cannot be
                        // retried.
                        if (retryJob == null) {
                            throw new IllegalStateException("Файл больше недоступен");
                        }
                        if (retryJob.getJSONObject("headers").length() <= 0) {
                            throw new IllegalArgumentException("Сессия завершена. Выберите файл снова.");
                        }
                        // The job goes back to queued with its error removed; the new request id
                        // is stored in a second locked step once the request has been built.
                        synchronized (retryCache) {
                            JSONObject stored = retryCache.readJob(context, retryId);
                            if (stored != null) {
                                stored.put("state", "queued").remove("error");
                                retryCache.writeJob(context, retryId, stored);
                            }
                        }
                        OneTimeWorkRequest.Builder retryBuilder = new OneTimeWorkRequest.Builder(BackgroundUploadWorker.class);
                        retryBuilder.setInputData(new Data.Builder().putString("id", retryId).build());
                        retryBuilder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
                        OneTimeWorkRequest retryRequest = retryBuilder.build();
                        synchronized (retryCache) {
                            JSONObject stored = retryCache.readJob(context, retryId);
                            if (stored != null) {
                                stored.put("workId", retryRequest.getId().toString());
                                retryCache.writeJob(context, retryId, stored);
                            }
                        }
                        // REPLACE, unlike the KEEP used by enqueueBatch, cancels any request still
                        // held under the job's unique name so that the retry runs.
                        workManager.enqueueUniqueWork("background-" + retryId, ExistingWorkPolicy.REPLACE, retryRequest);
                        result.success(null);
                        return;
                    case "status":
                        // status only leaves the switch here; it is answered right after the
                        // switch by the name check below.
                        break;
                    case "states":
                        JSONArray idArray = arguments.getJSONArray("ids");
                        // Builds the reply in index order. One invalid id fails the whole call
                        // with no partial list.
                        IntRange indices = RangesKt.until(0, idArray.length());
                        ArrayList statuses = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
                        IntIterator iterator = indices.iterator();
                        while (iterator.hasNext()) {
                            String statusId = requireJobId(idArray.getString(iterator.nextInt()));
                            statuses.add(UploadCache.jobStatus(context, workManager, statusId));
                        }
                        result.success(statuses);
                        return;
                    default:
                        // Any method name the switch does not list is answered as not implemented
                        // instead of as an error.
                        result.notImplemented();
                        return;
                }
                if (Intrinsics.areEqual(call.method, "status")) {
                    String jobId = requireJobId(arguments.getString("id"));
                    result.success(UploadCache.jobStatus(context, workManager, jobId));
                    return;
                }
            }
            // A null method and an unknown method both end in result.notImplemented().
            result.notImplemented();
        } catch (Exception e) {
            String message = e.getMessage();
            if (message == null) {
                // When the exception has no message, a fixed fallback text is sent, so the error
                // reply never carries a null message.
                message = "Не удалось сохранить очередь";
            }
            result.error("upload_failed", message, null);
        }
    }

    /** Returns the job id if it has the form accepted by enqueueBatch. */
    private static String requireJobId(String id) {
        // Null is rejected too, so every caller gets the same error for a missing id and for a
        // malformed one.
        if (id == null || !Pattern.compile("[A-Za-z0-9_-]{1,128}").matcher(id).matches()) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return id;
    }
}

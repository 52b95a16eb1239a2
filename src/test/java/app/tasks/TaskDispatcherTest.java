/*
 * Checks a second multi-kind runnable whose trailing int, or its argument types alone, picks the
 * job. The jobs are: delivering a function's result to a completion object, releasing an audio
 * track under a shared executor, reporting finished work to a processor, cancelling unique work by
 * name, loading the emoji font through a provider, and dispatching scheduler events. Block and
 * IdleWorker are inputs to these runs. LoaderSpy and LoaderReflector use Robolectric shadows to
 * capture the loader that kind 14 starts, while still running its real method.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
    /**
     * The Kotlin Function0 is declared with arity 0. It either returns its value or throws an
     * Error, so the failure path sees a Throwable that is not an Exception.
     */
    private static final class Block extends Lambda<Object> implements Function0<Object> {
        private final Object value;
        private final Error error;

        Block(Object value, Error error) {
            super(0);
            this.value = value;
            this.error = error;
        }

        @Override
        public Object invoke() {
            // A given error always wins over the value.
            if (error != null) throw error;
            return value;
        }
    }

    /**
     * WorkManager builds workers by reflection, so the class is public static and has the
     * (Context, WorkerParameters) constructor. Work using it is only ever given an hour's delay,
     * so it never actually runs.
     */
    public static final class IdleWorker extends Worker {
        public IdleWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            return Result.success();
        }
    }

    /**
     * While the flag is true, neither the three-argument form nor kind 15 completes the target.
     * With the flag false the value arrives. An AssertionError thrown by the block is passed on as
     * the same failure instance.
     */
    @Test
    public void blockCompletesOnlyWhenNotCancelledAndAnyThrowableFailsIt() {
        Q.i_2 cancelled = new Q.i_2();
        new TaskDispatcher(new AtomicBoolean(true), cancelled, new Block("v", null), 15).run();
        new TaskDispatcher(new AtomicBoolean(true), cancelled, new Block("v", null)).run();
        assertFalse(cancelled.done);

        Q.i_2 done = new Q.i_2();
        new TaskDispatcher(new AtomicBoolean(false), done, new Block("v", null)).run();
        assertEquals("v", done.value);

        AssertionError error = new AssertionError("boom");
        Q.i_2 failed = new Q.i_2();
        new TaskDispatcher(new AtomicBoolean(false), failed, new Block(null, error), 15).run();
        assertSame(error, failed.failure);
    }

    /**
     * G0.C_2.t counts users of the shared executor in G0.C_2.s. Each run lowers it by one, and the
     * run that brings it to 0 shuts the executor down and clears the field. That happens even when
     * releasing a null track throws NullPointerException.
     */
    @Test
    public void lastReleaseShutsTheSharedExecutorDownEvenWhenReleaseFails() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        G0.C_2.s = executor;
        G0.C_2.t = 2;
        Handler handler = new Handler(Looper.getMainLooper());
        // A minimal real track of 8000 Hz, 16-bit mono with a 1024-byte buffer, so releasing it is
        // valid.
        AudioTrack track = new AudioTrack.Builder()
                .setAudioFormat(new AudioFormat.Builder().setSampleRate(8000)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                .setBufferSizeInBytes(1024).build();

        new TaskDispatcher(track, handler, new z0.o_2(), 1).run();
        assertEquals(1, G0.C_2.t);
        assertFalse(executor.isShutdown());
        // A pending message on the main looper shows that the run posted work to the given
        // handler.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());

        assertThrows(NullPointerException.class, () -> new TaskDispatcher(null, handler, new z0.o_2(), 1).run());
        assertEquals(0, G0.C_2.t);
        assertTrue(executor.isShutdown());
        assertNull(G0.C_2.s);
    }

    /**
     * A failed future is reported as "w1 true" and a future completed with false as "w1 false".
     * The finished runner is removed only while it is still the one mapped under w1, so a newer
     * runner put in its place survives.
     */
    @Test
    public void failedWorkReportsRescheduleAndOnlyTheCurrentRunnerIsRemoved() {
        o2.e processor = new o2.e();
        List<String> seen = new ArrayList<>();
        processor.j.add((o2.b_2) (id, reschedule) -> seen.add(id.a + " " + reschedule));
        o2.D_2 runner = new o2.D_2("w1");
        processor.runners.put("w1", runner);
        Q.l_2 failed = new Q.l_2();
        failed.T = CompletableFuture.failedFuture(new IOException("lost"));
        new TaskDispatcher(processor, failed, runner, 17).run();
        assertNull(processor.c("w1"));

        o2.D_2 newer = new o2.D_2("w1");
        processor.runners.put("w1", newer);
        Q.l_2 finished = new Q.l_2();
        finished.T = CompletableFuture.completedFuture(false);
        new TaskDispatcher(processor, finished, runner, 17).run();
        assertSame(newer, processor.c("w1"));
        assertEquals(Arrays.asList("w1 true", "w1 false"), seen);
    }

    @Test
    public void unfinishedWorkUnderTheNameIsCancelled() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(context);
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
        OneTimeWorkRequest named = new OneTimeWorkRequest.Builder(IdleWorker.class).setInitialDelay(1, TimeUnit.HOURS).build();
        OneTimeWorkRequest other = new OneTimeWorkRequest.Builder(IdleWorker.class).setInitialDelay(1, TimeUnit.HOURS).build();
        // Waiting on getResult ensures both requests are stored before kind 23 reads the work
        // database.
        workManager.enqueueUniqueWork("lane", ExistingWorkPolicy.KEEP, named).getResult().get();
        workManager.enqueueUniqueWork("other", ExistingWorkPolicy.KEEP, other).getResult().get();

        // Only unfinished work under the name lane is cancelled. The hour's delay keeps both
        // requests enqueued until then, so the other name's work stays ENQUEUED.
        new TaskDispatcher(workManager.getWorkDatabase(), "lane", workManager, 23).run();
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfoById(named.getId()).get().getState());
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfoById(other.getId()).get().getState());
    }

    /** Keeps the emoji metadata loader that kind 14 starts loading with, then lets it run. */
    @Implements(n0.n_2.class)
    public static final class LoaderSpy {
        /**
         * Static so the test can read the instance after kind 14 has created it internally.
         */
        static n0.n_2 loading;
        @RealObject private n0.n_2 loader;

        /**
         * Replaces c on every n0.n_2 instance: it records the instance, then runs the real method.
         */
        @Implementation
        protected void c(n0.k_2 callback) {
            loading = loader;
            reflector(LoaderReflector.class, loader).c(callback);
        }
    }

    @ForType(n0.n_2.class)
    interface LoaderReflector {
        @Direct
        void c(n0.k_2 callback);
    }

    /**
     * Robolectric only applies shadows to classes in packages it instruments, so n0 must be listed
     * here for LoaderSpy to take effect.
     */
    @Test
    @Config(instrumentedPackages = "n0", shadows = LoaderSpy.class)
    public void emojiFontLoadsThroughTheDevicesProviderOrFailsWithoutOne() {
        G2.e loader = new G2.e();
        loader.T = RuntimeEnvironment.getApplication();
        List<Throwable> errors = new ArrayList<>();
        a4.V7 callback = new a4.V7() {
            @Override
            public void a(Throwable error) {
                errors.add(error);
            }
        };
        // With no provider installed, the callback receives the "not available" error and the
        // executor it was given is shut down.
        ThreadPoolExecutor none = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        new TaskDispatcher(loader, callback, none, 14).run();
        assertEquals("EmojiCompat font provider not available on this device.", errors.get(0).getMessage());
        assertTrue(none.isShutdown());

        ProviderInfo provider = new ProviderInfo();
        provider.packageName = "com.example.fonts";
        provider.name = "com.example.fonts.EmojiFontProvider";
        provider.authority = "com.example.fonts";
        PackageInfo fonts = new PackageInfo();
        fonts.packageName = provider.packageName;
        fonts.applicationInfo = new ApplicationInfo();
        fonts.applicationInfo.packageName = provider.packageName;
        // The font package is marked as a system app, as the provider lookup used by kind 14
        // expects.
        fonts.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        provider.applicationInfo = fonts.applicationInfo;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(fonts);
        packages.addOrUpdateProvider(provider);
        // The provider is found through this intent action, so without the filter the first
        // outcome would repeat.
        packages.addIntentFilterForProvider(new ComponentName(provider.packageName, provider.name),
                new IntentFilter("androidx.content.action.LOAD_EMOJI_FONT"));
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // With a provider present, no new error is reported. The executor stays running and is
        // handed to the loader along with a callback, so the test shuts it down itself.
        new TaskDispatcher(loader, callback, executor, 14).run();
        assertEquals(1, errors.size());
        assertFalse(executor.isShutdown());
        assertSame(executor, LoaderSpy.loading.X);
        assertTrue(LoaderSpy.loading.callback != null);
        executor.shutdown();
    }

    /**
     * With no backend registered under the event's name, the scheduler runs no section of its
     * guard. After one is registered, exactly one section runs.
     */
    @Test
    public void eventsForAnUnregisteredBackendAreDropped() {
        z3.a_2 scheduler = new z3.a_2();
        B3.k_2 guard = new B3.k_2();
        scheduler.e = guard;
        new TaskDispatcher(scheduler, new u3.i_2("cct"), new U0.O_2(), new u3.h()).run();
        assertTrue(guard.sections.isEmpty());

        scheduler.c.put("cct", new s3.b_2());
        new TaskDispatcher(scheduler, new u3.i_2("cct"), new U0.O_2(), new u3.h()).run();
        assertEquals(1, guard.sections.size());
    }
}

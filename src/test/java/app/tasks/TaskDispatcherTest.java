package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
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
            if (error != null) throw error;
            return value;
        }
    }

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

    @Test
    public void lastReleaseShutsTheSharedExecutorDownEvenWhenReleaseFails() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        G0.C_2.s = executor;
        G0.C_2.t = 2;
        Handler handler = new Handler(Looper.getMainLooper());
        AudioTrack track = new AudioTrack.Builder()
                .setAudioFormat(new AudioFormat.Builder().setSampleRate(8000)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                .setBufferSizeInBytes(1024).build();

        new TaskDispatcher(track, handler, new z0.o_2(), 1).run();
        assertEquals(1, G0.C_2.t);
        assertFalse(executor.isShutdown());
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());

        assertThrows(NullPointerException.class, () -> new TaskDispatcher(null, handler, new z0.o_2(), 1).run());
        assertEquals(0, G0.C_2.t);
        assertTrue(executor.isShutdown());
        assertNull(G0.C_2.s);
    }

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
        workManager.enqueueUniqueWork("lane", ExistingWorkPolicy.KEEP, named).getResult().get();
        workManager.enqueueUniqueWork("other", ExistingWorkPolicy.KEEP, other).getResult().get();

        new TaskDispatcher(workManager.getWorkDatabase(), "lane", workManager, 23).run();
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfoById(named.getId()).get().getState());
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfoById(other.getId()).get().getState());
    }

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

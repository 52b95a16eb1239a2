package app.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.talralio.app.BackgroundUploadWorker;
import com.talralio.app.MainActivity;
import com.talralio.app.RecordedResult;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uploads.UploadCache;
import uploadserver.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundUploadTest {
    private UploadServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        server = UploadServer.start("secret");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private RecordedResult call(String method, Object arguments) throws InterruptedException {
        return RecordedResult.call(activity, "app/background_uploads", method, arguments).await();
    }

    private String file(String name, byte[] bytes) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file.getPath();
    }

    private Map<String, Object> singleJob(String id, String uploadId, byte[] bytes) throws Exception {
        return Map.of("id", id, "uri", server.baseUrl() + "/album-media-uploads/" + uploadId,
                "headers", Map.of("Authorization", "Bearer secret"), "filePath", file(uploadId + ".bin", bytes),
                "totalBytes", bytes.length, "uploadId", uploadId);
    }

    private void runToEnd(String jobId) throws Exception {
        UploadCache cache = BackgroundUploadWorker.uploadCache;
        UUID workId = UUID.fromString(cache.readJob(activity, jobId).getString("workId"));
        WorkManagerTestInitHelper.getTestDriver(activity).setAllConstraintsMet(workId);
        WorkManager workManager = WorkManager.getInstance(activity);
        for (int i = 0; i < 600 && !workManager.getWorkInfoById(workId).get().getState().isFinished(); i++) Thread.sleep(50);
    }

    @Test
    public void multipartAndSingleFileJobsArriveWhole() throws Exception {
        byte[] photo = new byte[70_000];
        new Random(3).nextBytes(photo);
        byte[] video = new byte[4 * 1024 * 1024 + 500];
        new Random(4).nextBytes(video);
        server.create("u9", video.length);
        Map<String, Object> multipart = Map.of("id", "m1", "kind", "multipart", "uri", server.baseUrl() + "/forms/m1",
                "headers", Map.of("Authorization", "Bearer secret"), "field", "files", "fields", Map.of("title", "Hello"),
                "files", List.of(Map.of("path", file("a.jpg", photo), "name", "a.jpg", "mime", "image/jpeg"),
                        Map.of("path", file("b.txt", "note".getBytes()), "name", "b \"x\".txt", "mime", "text/plain")));

        assertEquals(List.of("m1", "s1"), call("enqueueBatch", Map.of("jobs", List.of(multipart, singleJob("s1", "u9", video)))).value);
        runToEnd("m1");
        runToEnd("s1");

        List<UploadServer.Part> form = server.form("/forms/m1");
        assertEquals("title", form.get(0).name);
        assertEquals("Hello", new String(form.get(0).bytes));
        assertEquals("a.jpg", form.get(1).filename);
        assertArrayEquals(photo, form.get(1).bytes);
        assertEquals("b %22x%22.txt", form.get(2).filename);
        assertArrayEquals(video, server.received("u9"));
        assertTrue(server.completed("u9"));
        Map<?, ?> status = (Map<?, ?>) call("status", Map.of("id", "s1")).value;
        assertEquals("done", status.get("state"));
        assertEquals("SUCCEEDED", status.get("workState"));
        assertEquals((long) video.length, status.get("sentBytes"));
        List<?> states = (List<?>) call("states", Map.of("ids", List.of("m1", "s1"))).value;
        assertEquals("done", ((Map<?, ?>) states.get(0)).get("state"));
        assertEquals("done", ((Map<?, ?>) states.get(1)).get("state"));
    }

    @Test
    public void queueRules() throws Exception {
        RecordedResult badId = call("enqueueBatch", Map.of("jobs", List.of(singleJob("ok1", "u1", new byte[5]), singleJob("a/b", "u2", new byte[5]))));
        assertEquals("upload_failed", badId.errorCode);

        call("enqueueBatch", Map.of("jobs", List.of(singleJob("c1", "u3", new byte[5]), singleJob("c2", "u4", new byte[5]))));
        assertNull(call("cancel", Map.of("id", "c1")).value);
        RecordedResult retry = call("retry", Map.of("id", "c1"));
        assertEquals("upload_failed", retry.errorCode);
        assertEquals("Сессия завершена. Выберите файл снова.", retry.errorMessage);

        assertNull(call("forget", Map.of("id", "c1")).value);
        assertFalse(UploadCache.jobDirectory(activity, "c1").exists());

        call("cancelAll", null);
        // ok1 was stored as queued by the refused batch but never scheduled.
        assertEquals("cancelled", ((Map<?, ?>) call("status", Map.of("id", "ok1")).value).get("state"));
        Map<?, ?> status = (Map<?, ?>) call("status", Map.of("id", "c2")).value;
        assertEquals("cancelled", status.get("state"));
        assertEquals("CANCELLED", status.get("workState"));
    }
}

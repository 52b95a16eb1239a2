/*
 * Drives the background upload channel end to end against the test upload server. Jobs are
 * enqueued through method calls on the app/background_uploads channel, each job's scheduled work
 * is run to completion, and the server's record of what arrived is compared with the source bytes.
 * UploadCache stores each job together with the work id that runToEnd reads, so a job must be
 * enqueued before runToEnd is called for it. The base class supplies activity, server and runWork.
 */
package app.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.talralio.app.BackgroundUploadWorker;
import com.talralio.app.RecordedResult;
import com.talralio.app.UploadTestBase;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uploads.UploadCache;
import uploadserver.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundUploadTest extends UploadTestBase {
    /**
     * await blocks until the channel records an answer, which gives either a value or an error
     * code and message.
     */
    private RecordedResult call(String method, Object arguments) throws InterruptedException {
        return RecordedResult.call(activity, "app/background_uploads", method, arguments).await();
    }

    /**
     * Files go into the cache directory, and the returned path is what the filePath and path job
     * fields expect.
     */
    private String file(String name, byte[] bytes) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file.getPath();
    }

    /**
     * The URI ends in the upload id, so the server can match the bytes to an upload it was told
     * about earlier. totalBytes is taken from the same array that is written to the file.
     */
    private Map<String, Object> singleJob(String id, String uploadId, byte[] bytes) throws Exception {
        return Map.of("id", id, "uri", server.baseUrl() + "/album-media-uploads/" + uploadId,
                "headers", Map.of("Authorization", "Bearer secret"), "filePath", file(uploadId + ".bin", bytes),
                "totalBytes", bytes.length, "uploadId", uploadId);
    }

    /**
     * Runs the work whose id the cache stored for this job. This works only for a job that
     * enqueueBatch actually stored.
     */
    private void runToEnd(String jobId) throws Exception {
        UploadCache cache = BackgroundUploadWorker.uploadCache;
        runWork(UUID.fromString(cache.readJob(activity, jobId).getString("workId")));
    }

    @Test
    public void multipartAndSingleFileJobsArriveWhole() throws Exception {
        // Fixed seeds keep the random payloads the same from run to run. The video is 4 * 1024 *
        // 1024 + 500 = 4,194,804 bytes.
        byte[] photo = new byte[70_000];
        new Random(3).nextBytes(photo);
        byte[] video = new byte[4 * 1024 * 1024 + 500];
        new Random(4).nextBytes(video);
        // The server has to know upload u9 and its expected size before the single-file job sends
        // to it.
        server.create("u9", video.length);
        // The second file name contains double quotes to check how the multipart header encodes
        // them.
        Map<String, Object> multipart = Map.of("id", "m1", "kind", "multipart", "uri", server.baseUrl() + "/forms/m1",
                "headers", Map.of("Authorization", "Bearer secret"), "field", "files", "fields", Map.of("title", "Hello"),
                "files", List.of(Map.of("path", file("a.jpg", photo), "name", "a.jpg", "mime", "image/jpeg"),
                        Map.of("path", file("b.txt", "note".getBytes()), "name", "b \"x\".txt", "mime", "text/plain")));

        // enqueueBatch answers with the job ids in the order they were given.
        assertEquals(List.of("m1", "s1"), call("enqueueBatch", Map.of("jobs", List.of(multipart, singleJob("s1", "u9", video)))).value);
        runToEnd("m1");
        runToEnd("s1");

        // The form holds the plain field first, then the files in list order, which the indexes
        // below rely on.
        List<UploadServer.Part> form = server.form("/forms/m1");
        assertEquals("title", form.get(0).name);
        assertEquals("Hello", new String(form.get(0).bytes));
        assertEquals("a.jpg", form.get(1).filename);
        assertArrayEquals(photo, form.get(1).bytes);
        // Each double quote in the file name arrives as %22.
        assertEquals("b %22x%22.txt", form.get(2).filename);
        assertArrayEquals(video, server.received("u9"));
        assertTrue(server.completed("u9"));
        // The status combines the job's own state, the work state and the byte count, which is a
        // long equal to the file length.
        Map<?, ?> status = (Map<?, ?>) call("status", Map.of("id", "s1")).value;
        assertEquals("done", status.get("state"));
        assertEquals("SUCCEEDED", status.get("workState"));
        assertEquals((long) video.length, status.get("sentBytes"));
        // states answers with one map per requested id, in request order.
        List<?> states = (List<?>) call("states", Map.of("ids", List.of("m1", "s1"))).value;
        assertEquals("done", ((Map<?, ?>) states.get(0)).get("state"));
        assertEquals("done", ((Map<?, ?>) states.get(1)).get("state"));
    }

    @Test
    public void queueRules() throws Exception {
        // The "a/b" id makes the whole batch fail with upload_failed, even though ok1 is valid.
        RecordedResult badId = call("enqueueBatch", Map.of("jobs", List.of(singleJob("ok1", "u1", new byte[5]), singleJob("a/b", "u2", new byte[5]))));
        assertEquals("upload_failed", badId.errorCode);

        call("enqueueBatch", Map.of("jobs", List.of(singleJob("c1", "u3", new byte[5]), singleJob("c2", "u4", new byte[5]))));
        // cancel answers with a null value once the job is cancelled.
        assertNull(call("cancel", Map.of("id", "c1")).value);
        RecordedResult retry = call("retry", Map.of("id", "c1"));
        // A cancelled job cannot be retried, and the refusal carries a fixed user-facing message.
        assertEquals("upload_failed", retry.errorCode);
        assertEquals("Сессия завершена. Выберите файл снова.", retry.errorMessage);

        // forget removes the job's stored directory along with its state.
        assertNull(call("forget", Map.of("id", "c1")).value);
        assertFalse(UploadCache.jobDirectory(activity, "c1").exists());

        call("cancelAll", null);
        // ok1 was stored as queued by the refused batch but never scheduled.
        assertEquals("cancelled", ((Map<?, ?>) call("status", Map.of("id", "ok1")).value).get("state"));
        // A job that had work scheduled reports both the stored state and the work's CANCELLED
        // state.
        Map<?, ?> status = (Map<?, ?>) call("status", Map.of("id", "c2")).value;
        assertEquals("cancelled", status.get("state"));
        assertEquals("CANCELLED", status.get("workState"));
    }
}

/*
 * Robolectric tests of the album upload channel. They enqueue uploads of random bytes against the
 * test server from UploadTestBase, run the work, and then check three things: the status the
 * channel reports, the bytes the server received, and the PATCH requests it saw. Helpers build the
 * enqueue arguments from a file written to the cache, and runToEnd chains enqueue, runWork and
 * status. The cases cover a two-chunk file, a resume at the server's offset after a conflict,
 * refused arguments, and cancellation.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.talralio.app.AppStart;
import com.talralio.app.RecordedResult;
import com.talralio.app.UploadTestBase;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumUploadTest extends UploadTestBase {
    /**
     * Writes the bytes to <uploadId>.bin in the cache and returns the enqueue arguments; tests
     * edit this map to build bad calls.
     */
    private Map<String, Object> upload(String uploadId, byte[] bytes) throws Exception {
        File file = new File(activity.getCacheDir(), uploadId + ".bin");
        Files.write(file.toPath(), bytes);
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("uploadId", uploadId);
        arguments.put("filePath", file.getPath());
        arguments.put("baseUrl", server.baseUrl() + "/");
        arguments.put("token", "secret");
        arguments.put("totalBytes", bytes.length);
        return arguments;
    }

    private String enqueue(Map<String, Object> arguments) throws Exception {
        // The answer is the work id string that status and the WorkManager lookups take.
        return (String) RecordedResult.call(activity, "app/album_upload", "enqueue", arguments).await().value;
    }

    private Map<?, ?> status(String workId) throws Exception {
        return (Map<?, ?>) RecordedResult.call(activity, "app/album_upload", "status", Map.of("workId", workId)).await().value;
    }

    private Map<?, ?> runToEnd(Map<String, Object> arguments) throws Exception {
        String workId = enqueue(arguments);
        // The status is read only after the work has run.
        runWork(UUID.fromString(workId));
        return status(workId);
    }

    @Test
    public void fileOfTwoChunksArrivesWhole() throws Exception {
        // Through the WorkManager that the app's manifest starts, not the test helper's.
        AppStart.startProcess();
        networkUp();
        // The bytes are seeded random data, 1000 bytes past 4 MiB, and the test expects them to be
        // sent as exactly two PATCH requests.
        byte[] bytes = new byte[4 * 1024 * 1024 + 1000];
        new Random(1).nextBytes(bytes);
        // The server has to know the upload and its size before the first PATCH arrives.
        server.create("u1", bytes.length);

        String workId = enqueue(upload("u1", bytes));
        // This waits for the work that the app's own WorkManager runs.
        awaitWork(UUID.fromString(workId));
        Map<?, ?> status = status(workId);

        assertEquals("SUCCEEDED", status.get("state"));
        assertEquals((long) bytes.length, status.get("completedBytes"));
        // The server's copy must match the source byte for byte, and the completion call must have
        // arrived.
        assertArrayEquals(bytes, server.received("u1"));
        assertTrue(server.completed("u1"));
        assertEquals(2, server.requests.stream().filter(r -> r.startsWith("PATCH")).count());
    }

    @Test
    public void conflictResumesAtTheServersOffset() throws Exception {
        byte[] bytes = new byte[3000];
        new Random(2).nextBytes(bytes);
        server.create("u2", bytes.length);
        // The server already holds the first 1200 bytes, so the upload continues from the server's
        // offset. Only two PATCH requests are expected for the 3000 bytes.
        server.append("u2", Arrays.copyOf(bytes, 1200));

        Map<?, ?> status = runToEnd(upload("u2", bytes));

        assertEquals("SUCCEEDED", status.get("state"));
        assertArrayEquals(bytes, server.received("u2"));
        assertEquals(2, server.requests.stream().filter(r -> r.startsWith("PATCH")).count());
    }

    @Test
    public void invalidCallsAreRefused() throws Exception {
        Map<String, Object> noToken = upload("u3", new byte[10]);
        // Without a token, enqueue is refused as invalid_upload.
        noToken.remove("token");
        assertEquals("invalid_upload", RecordedResult.call(activity, "app/album_upload", "enqueue", noToken).errorCode);
        Map<String, Object> badPath = upload("u3", new byte[10]);
        // An uploadPath that climbs upward with ".." is refused the same way.
        badPath.put("uploadPath", "../admin");
        assertEquals("invalid_upload", RecordedResult.call(activity, "app/album_upload", "enqueue", badPath).errorCode);

        // A workId that is not a UUID answers state "missing" instead of an error, and the value
        // is read without await.
        Object missing = RecordedResult.call(activity, "app/album_upload", "status", Map.of("workId", "not-a-uuid")).value;
        assertEquals(Map.of("state", "missing"), missing);
    }

    @Test
    public void cancelStopsTheWork() throws Exception {
        server.create("u4", 10);
        String workId = enqueue(upload("u4", new byte[10]));

        // cancel answers null, and the work request enqueued for that uploadId must end up
        // cancelled.
        assertEquals(null, RecordedResult.call(activity, "app/album_upload", "cancel", Map.of("uploadId", "u4")).value);

        WorkInfo info = WorkManager.getInstance(activity).getWorkInfoById(UUID.fromString(workId)).get();
        assertEquals(WorkInfo.State.CANCELLED, info.getState());
        Map<?, ?> status = status(workId);
        // The channel reports the WorkManager state name, which here is CANCELLED.
        assertEquals("CANCELLED", status.get("state"));
    }
}

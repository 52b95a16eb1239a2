/*
 * Runs one background upload job from start to end, reading and rewriting its JSON record through
 * the shared UploadCache under that cache's lock. runUpload marks the record running, adds the
 * Authorization header and shows a progress notification. It then either posts a prepared
 * multipart body in one request, or hands off to uploadFile for offset-based PATCH chunks followed
 * by a completion POST. The outcome is written back as done, cancelled, or failed with its
 * message, and is mirrored in the WorkManager Result. The stored offset is what lets a later run
 * resume instead of starting over.
 */
package app.bridge

import android.content.Context
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.workDataOf
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import org.json.JSONObject
import uploads.UploadCache
import uploads.UploadResponse
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.ExecutorService

/**
 * The whole job of one BackgroundUploadWorker run: marks the stored job running, uploads it and
 * stores its outcome (done, failed with its error, or cancelled).
 */
class UploadWorkContinuation(
    private val id: String,
    private val endpoint: String,
    private val token: String,
    private val applicationContext: Context,
    inputData: Data,
    private val reportProgress: suspend (Data) -> Unit,
    private val setForegroundInfo: suspend (ForegroundInfo) -> Unit,
    private val cache: UploadCache,
    executor: ExecutorService,
    private val createProgressNotification: (String, Int) -> ForegroundInfo,
    private val performUpload: suspend (String, String, Map<String, String>, String?, File?, Long, Long, Boolean) -> UploadResponse,
    private val createMultipartFile: (JSONObject, String) -> File,
    private val checkResponse: (UploadResponse) -> Unit,
) {
    /**
     * The result is success with the id, failure with an error message, or a bare failure when
     * cancelled. When no job record exists, store returns null and the run fails at once, before
     * any notification or request.
     */
    suspend fun runUpload(): Result {
        // A cancelled entry stays cancelled; the first block sent then ends the job.
        val job = store { if (it.optString("state") != "cancelled") it.put("state", "running") }
            ?: return Result.failure(workDataOf("error" to "Файл больше недоступен"))
        // Stored header values are turned into strings, and a non-empty token replaces any stored
        // Authorization header.
        val headers = cache.toMap(job.getJSONObject("headers")).mapValues { it.value.toString() }.toMutableMap()
        if (token.isNotEmpty()) headers["Authorization"] = token
        setForegroundInfo(createProgressNotification(id, 0))
        return try {
            if (job.optString("kind") == "multipart") {
                val body = createMultipartFile(job, id)
                // The body file's first line is the opening delimiter, which is "--" followed by
                // the boundary. Stripping the dashes gives the boundary for the Content-Type
                // header, so a first line of --abc gives boundary=abc.
                val boundary = body.bufferedReader().use { it.readLine() }.removePrefix("--")
                val contentType = "multipart/form-data; boundary=$boundary"
                // The whole body goes in one POST, covering the range from 0 to its length.
                checkResponse(performUpload(endpoint, "POST", headers, contentType, body, 0L, body.length(), true))
            } else {
                uploadFile(job, headers)
            }
            store { it.put("state", "done") }
            Result.success(workDataOf("id" to id))
        } catch (error: Exception) {
            // Two cases count as a cancel: the coroutine is no longer active, or the stored state
            // was set to cancelled while the request ran. Both are recorded as cancelled and
            // reported without an error message.
            if (!currentCoroutineContext().isActive || cache.readJob(applicationContext, id)?.optString("state") == "cancelled") {
                store { it.put("state", "cancelled") }
                Result.failure()
            } else {
                val message = error.message ?: "Не удалось загрузить файл"
                store { it.put("state", "failed").put("error", message) }
                Result.failure(workDataOf("error" to message))
            }
        }
    }

    /**
     * Sends the staged file from the stored offset in chunks; each answer's Upload-Offset (a 409's
     * too) says where the next chunk starts. The offset is stored so that a later run resumes.
     */
    private suspend fun uploadFile(job: JSONObject, headers: Map<String, String>) {
        val source = File(job.getString("filePath"))
        // When the record has no totalBytes, the source's current length is used. A stored offset
        // beyond the total is clamped, so the loop never starts past the end.
        val totalBytes = job.optLong("totalBytes", source.length())
        var offset = job.optLong("offset").coerceAtMost(totalBytes)
        val chunk = File(cache.uploadDir(applicationContext, id), UploadCache.CHUNK_FILE)
        while (offset < totalBytes) {
            // The last chunk takes whatever remains. For example, with a chunk size of 1000 and
            // 2500 bytes left at offset 0, the chunks are 1000, 1000 and 500 bytes.
            writeChunk(source, offset, minOf(CHUNK_SIZE_BYTES, totalBytes - offset).toInt(), chunk)
            val response = performUpload(
                endpoint, "PATCH", headers + ("Upload-Offset" to offset.toString()),
                "application/offset+octet-stream", chunk, offset, totalBytes, true,
            )
            // A 409 that carries an Upload-Offset is not treated as an error, because its offset
            // is adopted below. Every other response goes through checkResponse.
            if (response.code != 409 || response.uploadOffset == null) checkResponse(response)
            // Without the header, the offset advances by the size of the chunk sent, and either
            // way it is clamped to totalBytes. For example, a 409 with offset 1200 on a 3000-byte
            // file makes the next chunk start at 1200.
            offset = (response.uploadOffset ?: (offset + chunk.length())).coerceAtMost(totalBytes)
            // The offset is saved after every chunk, so a new run resumes from the last
            // acknowledged position.
            store { it.put("offset", offset).put("sentBytes", offset).put("totalBytes", totalBytes) }
            reportProgress(workDataOf("sentBytes" to offset, "totalBytes" to totalBytes))
        }
        // Once every byte has been acknowledged, a POST with no body to endpoint/complete finishes
        // the upload.
        checkResponse(performUpload("$endpoint/complete", "POST", headers, null, null, 0L, 0L, false))
    }

    private fun writeChunk(source: File, offset: Long, size: Int, chunk: File) {
        val bytes = ByteArray(size)
        // readFully throws if the source is now shorter than offset plus size.
        RandomAccessFile(source, "r").use { it.seek(offset); it.readFully(bytes) }
        chunk.writeBytes(bytes)
    }

    /**
     * The read, change and write happen under the cache's monitor, so updates from other holders
     * of the same lock can't interleave with them. The updated record is returned; when no record
     * exists, nothing is written and the result is null.
     */
    private fun store(change: (JSONObject) -> Unit): JSONObject? = synchronized(cache) {
        cache.readJob(applicationContext, id)?.also { change(it); cache.writeJob(applicationContext, id, it) }
    }
}

/*
 * Uploads a local file to a server in ranged pieces, resuming from a stored offset, and then asks
 * the server to finalize it. The class only holds the upload's parameters; the uploadChunks
 * extension does the work. It checks the path and the file, then sends one PATCH per piece with an
 * Upload-Offset header. After each piece it advances the offset from the server's reply or the
 * piece's end and reports progress through the callback. It then sends a POST to complete the
 * upload. While runAttemptCount is below 4, thrown exceptions and 5xx replies are turned into
 * "waiting_network".
 */
package app.bridge

import android.content.Context
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL

/**
 * This equals 4,194,304 bytes. It is a Long so that offset arithmetic stays in Long, and each
 * piece's size still fits in an Int.
 */
internal const val CHUNK_SIZE_BYTES = 4L * 1024 * 1024

/** How an upload that did not finish ended: "failed" (with the server's or a local message), "waiting_network" or "cancelled". */
class UploadOutcome(val status: String, val detail: String)

/**
 * One chunked upload of the file at filePath (the enqueued file_path): PATCH requests of at most
 * 4 MiB to <endpoint>/<uploadPath>/<id>, then POST .../complete. runUpload returns null on success.
 */
class UploadChunksCoroutine(
    val id: String,
    val filePath: String,
    val endpoint: String,
    val token: String,
    val originalName: String,
    val mime: String,
    val totalBytes: Long,
    val offset: Long,
    val applicationContext: Context,
    val reportProgress: suspend (Long, Long) -> Unit,
    val uploadPath: String,
    val runAttemptCount: Int,
) {
    fun buildErrorResult(message: String) = UploadOutcome("failed", message)

    suspend fun runUpload(): UploadOutcome? = uploadChunks()
}

suspend fun UploadChunksCoroutine.uploadChunks(): UploadOutcome? {
    val uploadId = id
    val normalizedBaseUrl = endpoint.trimEnd('/')
    // Any other path segment fails here, before the file or the network is touched.
    if (uploadPath != "album-media-uploads" && uploadPath != "event-media-uploads") {
        return buildErrorResult("Неверный путь загрузки")
    }
    val sourceFile = File(filePath)
    if (!sourceFile.isFile) return buildErrorResult("Выбранный файл больше недоступен")

    // An offset past totalBytes is clamped to totalBytes, so the loop is skipped and only the
    // complete request is sent.
    var uploadOffset = offset.coerceAtMost(totalBytes)
    reportProgress(uploadOffset, totalBytes)
    // The connection of the request in flight, closed by the catch below when a write or read throws.
    var openConnection: HttpURLConnection? = null
    try {
        RandomAccessFile(sourceFile, "r").use { input ->
            while (uploadOffset < totalBytes) {
                // Cancellation is checked once per piece, before its request is opened, so a piece
                // already being written still finishes and the complete request is never sent.
                if (!currentCoroutineContext().isActive) return UploadOutcome("cancelled", "")

                val chunkEnd = minOf(uploadOffset + CHUNK_SIZE_BYTES, totalBytes)
                // For example, an offset of 8,388,608 in a 10,000,000-byte file gives a chunkEnd
                // of 10,000,000 and a chunkSize of 1,611,392.
                val chunkSize = (chunkEnd - uploadOffset).toInt()
                val connection = (URL("$normalizedBaseUrl/$uploadPath/$uploadId").openConnection() as HttpURLConnection).apply {
                    requestMethod = "PATCH"
                    doOutput = true
                    connectTimeout = 30_000
                    readTimeout = 120_000
                    // The body length is fixed to chunkSize, so exactly that many bytes must be
                    // written before the request can finish.
                    setFixedLengthStreamingMode(chunkSize)
                    setRequestProperty("Accept", "application/json")
                    setRequestProperty("Authorization", "Bearer $token")
                    setRequestProperty("Content-Type", "application/offset+octet-stream")
                    setRequestProperty("Upload-Offset", uploadOffset.toString())
                }
                openConnection = connection

                // Seeking on every pass is needed because a 409 can move uploadOffset backward or
                // forward between pieces.
                input.seek(uploadOffset)
                connection.outputStream.use { output ->
                    val buffer = ByteArray(64 * 1024)
                    var remaining = chunkSize
                    while (remaining > 0) {
                        val count = input.read(buffer, 0, minOf(buffer.size, remaining))
                        // If the file is shorter than totalBytes, this throws
                        // IllegalStateException, which the catch below handles like a network
                        // error.
                        check(count >= 0) { "Файл закончился раньше заявленного размера" }
                        output.write(buffer, 0, count)
                        remaining -= count
                        // Here chunkEnd minus remaining equals uploadOffset plus the bytes written
                        // so far in this piece.
                        reportProgress(chunkEnd - remaining, totalBytes)
                    }
                }
                val responseCode = connection.responseCode
                val serverOffset = connection.getHeaderField("Upload-Offset")?.toLongOrNull()
                // При конфликте продолжаем с offset, который сообщил сервер.
                if (responseCode == 409 && serverOffset != null) {
                    // Clamping means a server offset past the end stops the loop and leads
                    // straight to the complete request.
                    uploadOffset = serverOffset.coerceAtMost(totalBytes)
                    connection.disconnect()
                    continue
                }
                if (responseCode !in 200..299) {
                    val message = connection.errorStream?.use { stream ->
                        BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use(BufferedReader::readText)
                    }
                    connection.disconnect()
                    // A 5xx while the attempt count is below 4 waits for another attempt. Any other
                    // failure returns the server's error text.
                    if (responseCode >= 500 && runAttemptCount < 4) return UploadOutcome("waiting_network", message.orEmpty())
                    return buildErrorResult(message ?: "Сервер отклонил загрузку")
                }
                // When the Upload-Offset header is missing or not a number, the code assumes the
                // whole piece was accepted.
                uploadOffset = (serverOffset ?: chunkEnd).coerceAtMost(totalBytes)
                connection.disconnect()
                reportProgress(uploadOffset, totalBytes)
            }
        }
        val completeConnection = (URL("$normalizedBaseUrl/$uploadPath/$uploadId/complete")
            .openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            connectTimeout = 30_000
            readTimeout = 30_000
            setFixedLengthStreamingMode(0)
            setRequestProperty("Accept", "application/json")
            setRequestProperty("Authorization", "Bearer $token")
        }
        openConnection = completeConnection
        // Closing the empty body stream sends the POST with no content before responseCode is
        // read.
        completeConnection.outputStream.close()
        val responseCode = completeConnection.responseCode
        if (responseCode !in 200..299) {
            val message = completeConnection.errorStream?.use { stream ->
                BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use(BufferedReader::readText)
            }
            completeConnection.disconnect()
            if (responseCode >= 500 && runAttemptCount < 4) return UploadOutcome("waiting_network", message.orEmpty())
            return buildErrorResult(message ?: "Не удалось завершить загрузку")
        }
        completeConnection.disconnect()
        reportProgress(totalBytes, totalBytes)
        // A null result is how runUpload signals success to its caller.
        return null
    } catch (error: Exception) {
        openConnection?.disconnect()
        // From the fourth attempt on, an exception becomes "failed"; for example, a
        // runAttemptCount of 4 returns buildErrorResult.
        return if (runAttemptCount < 4) UploadOutcome("waiting_network", error.message.orEmpty()) else buildErrorResult(error.message ?: "Не удалось загрузить файл")
    }
}

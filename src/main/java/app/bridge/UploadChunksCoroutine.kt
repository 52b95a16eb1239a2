package app.bridge

import a4.Y7
import b4.u_2
import com.talralio.app.AlbumUploadWorker
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import y6.d_2

private const val CHUNK_SIZE_BYTES = 4L * 1024 * 1024

suspend fun AlbumUploadWorker.uploadChunks(): n2.v_2 {
    val uploadId = b.b.c("upload_id") ?: return buildErrorResult("Нет идентификатора загрузки")
    val baseUrl = b.b.c("base_url") ?: return buildErrorResult("Нет адреса сервера")
    val normalizedBaseUrl = d_2.v(baseUrl, '/')
        ?: return buildErrorResult("Нет адреса сервера")
    val token = b.b.c("token") ?: return buildErrorResult("Нет активной сессии")
    
    val uploadPath = b.b.c("upload_path") ?: "album-media-uploads"
    // Only these two paths are accepted, because uploadPath becomes part of the request URL.
    if (uploadPath != "album-media-uploads" && uploadPath != "event-media-uploads") {
        return buildErrorResult("Неверный путь загрузки")
    }
    val filePath = b.b.c("file_path") ?: return buildErrorResult("Файл не найден")
    val sourceFile = File(filePath)
    if (!sourceFile.isFile) return buildErrorResult("Выбранный файл больше недоступен")

    val totalBytes = b.b.b(sourceFile.length(), "total_bytes")
    var uploadOffset = u_2.b(b.b.b(0L, "upload_offset"), totalBytes)
    g(createProgressNotification(uploadOffset, totalBytes))
    try {
        RandomAccessFile(sourceFile, "r").use { input ->
            while (uploadOffset < totalBytes) {
                if (isStopped) return n2.t_2()

                val chunkEnd = minOf(uploadOffset + CHUNK_SIZE_BYTES, totalBytes)
                // A chunk is at most 4,194,304 bytes, so toInt cannot overflow. For example, a 10
                // MiB file at offset 8 MiB gives a 2 MiB final chunk.
                val chunkSize = (chunkEnd - uploadOffset).toInt()
                val connection = (URL("$normalizedBaseUrl/$uploadPath/$uploadId").openConnection() as HttpURLConnection).apply {
                    requestMethod = "PATCH"
                    doOutput = true
                    connectTimeout = 30_000
                    readTimeout = 120_000
                    // Fixed-length streaming sends Content-Length and keeps the connection from
                    // buffering the whole chunk in memory.
                    setFixedLengthStreamingMode(chunkSize)
                    setRequestProperty("Accept", "application/json")
                    setRequestProperty("Authorization", "Bearer $token")
                    setRequestProperty("Content-Type", "application/offset+octet-stream")
                    setRequestProperty("Upload-Offset", uploadOffset.toString())
                }

                // Seek on every pass, because a 409 or a server-sent offset can move uploadOffset
                // away from where the last read stopped.
                input.seek(uploadOffset)
                connection.outputStream.use { output ->
                    val buffer = ByteArray(64 * 1024)
                    var remaining = chunkSize
                    while (remaining > 0) {
                        val count = input.read(buffer, 0, minOf(buffer.size, remaining))
                        // read returns -1 if the file shrank after its length was taken. The check
                        // throws, and the outer catch handles it.
                        check(count >= 0) { "Файл закончился раньше заявленного размера" }
                        output.write(buffer, 0, count)
                        remaining -= count
                        // This reports the bytes written so far, so progress moves inside a chunk
                        // and not only after each response.
                        reportProgress(chunkEnd - remaining, totalBytes)
                    }
                }
                val responseCode = connection.responseCode
                val serverOffset = connection.getHeaderField("Upload-Offset")?.toLongOrNull()
                // При конфликте продолжаем с offset, который сообщил сервер.
                if (responseCode == 409 && serverOffset != null) {
                    uploadOffset = u_2.b(serverOffset, totalBytes)
                    connection.disconnect()
                    continue
                }
                if (responseCode !in 200..299) {
                    val message = connection.errorStream?.use { stream ->
                        BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use(BufferedReader::readText)
                    }
                    connection.disconnect()
                    // A 5xx while b.c is below 4 ends like a stop. Any other failure returns the
                    // server's error text.
                    if (responseCode >= 500 && b.c < 4) return n2.t_2()
                    return buildErrorResult(message ?: "Сервер отклонил загрузку")
                }
                // The offset from the server wins over chunkEnd when the header is present.
                uploadOffset = u_2.b(serverOffset ?: chunkEnd, totalBytes)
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
        // Closing the empty stream sends the zero-length body before the response code is read.
        completeConnection.outputStream.close()
        val responseCode = completeConnection.responseCode
        if (responseCode !in 200..299) {
            val message = completeConnection.errorStream?.use { stream ->
                BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use(BufferedReader::readText)
            }
            completeConnection.disconnect()
            if (responseCode >= 500 && b.c < 4) return n2.t_2()
            return buildErrorResult(message ?: "Не удалось завершить загрузку")
        }
        completeConnection.disconnect()
        reportProgress(totalBytes, totalBytes)

        val outputData = n2.j_2(
            mapOf("sent_bytes" to totalBytes),
        )
        Y7.b(outputData)
        return n2.u_2(outputData)
    } catch (error: Exception) {
        return if (b.c < 4) n2.t_2() else buildErrorResult(error.message ?: "Не удалось загрузить файл")
    }
}

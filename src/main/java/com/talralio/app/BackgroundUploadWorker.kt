/*
 * Uploads a stored upload job as a WorkManager coroutine job. doWork looks up the job record in
 * the shared UploadCache and hands the whole flow to UploadWorkContinuation. It passes this
 * worker's methods as callbacks: createMultipartFile builds the request body on disk,
 * performUpload sends it over HTTPS, checkResponse rejects non-2xx codes, and
 * createProgressNotification with setForeground keeps the work in the foreground. While sending,
 * performUpload checks for cancellation before each buffer and writes progress back into the
 * cached job record while holding the cache's lock.
 */
package com.talralio.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat.Builder
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.bridge.UploadWorkContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import uploads.UploadCache
import uploads.UploadResponse
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

class BackgroundUploadWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    companion object {
        @JvmField
        val executor = Executors.newSingleThreadExecutor()
        @JvmField
        val uploadCache = UploadCache()
        private val cache = uploadCache
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // id must be present; a missing one throws, and WorkManager records that as a failure.
        // Endpoint and token come from the input data or else from the stored job's uri and
        // Authorization header.
        val job = cache.readJob(applicationContext, inputData.getString("id")!!)
        // The continuation reports progress and sets foreground info through this worker's own
        // setProgress and setForeground.
        UploadWorkContinuation(
            id = inputData.getString("id")!!,
            endpoint = inputData.getString("endpoint") ?: job?.optString("uri").orEmpty(),
            token = inputData.getString("token") ?: job?.optJSONObject("headers")?.optString("Authorization").orEmpty(),
            applicationContext = applicationContext,
            inputData = inputData,
            reportProgress = ::setProgress,
            setForegroundInfo = ::setForeground,
            cache = cache,
            executor = executor,
            createProgressNotification = ::createProgressNotification,
            performUpload = ::performUpload,
            createMultipartFile = ::createMultipartFile,
            checkResponse = ::checkResponse,
        ).runUpload()
    }

    /**
     * Any code outside 200..299 throws, including 1xx and 3xx codes that reach this point.
     */
    private fun checkResponse(response: UploadResponse) {
        if (response.code !in 200..299) {
            throw IllegalStateException("Сервер отклонил загрузку (${response.code})")
        }
    }

    /**
     * Writes a multipart/form-data body into the upload's cache directory. It writes one part for
     * each entry in meta.fields, then one file part for each entry in meta.files, then the closing
     * delimiter. Opening the FileOutputStream truncates any body left by an earlier attempt, and
     * the file is returned for the caller to send.
     */
    private fun createMultipartFile(meta: JSONObject, id: String): File {
        val dir = cache.uploadDir(applicationContext, id)
        val body = File(dir, "multipart.body")
        FileOutputStream(body).use { output ->
            val boundary = "shindig-$id"
            val fields = meta.getJSONObject("fields")
            for (fieldEntry in cache.toMap(fields)) {
                val name = fieldEntry.key as String
                val value = fieldEntry.value as String
                writeString(
                    output,
                    "--$boundary\r\n" +
                        "Content-Disposition: form-data; name=\"${cache.escape(name)}\"\r\n\r\n" +
                        "$value\r\n",
                )
            }
            val files = meta.getJSONArray("files")
            for (index in 0 until files.length()) {
                val item = files.getJSONObject(index)
                // Every file part uses the single form field name stored in meta.field. Names and
                // file names pass through cache.escape before they go inside the quotes.
                val fieldName = cache.escape(meta.getString("field"))
                val filename = cache.escape(item.getString("name"))
                writeString(
                    output,
                    "--$boundary\r\n" +
                        "Content-Disposition: form-data; name=\"$fieldName\"; filename=\"$filename\"\r\n" +
                        "Content-Type: ${item.getString("mime")}\r\n\r\n",
                )
                // The file is streamed into the body through a 64 KiB buffer, so its contents are
                // never held whole in memory.
                File(item.getString("path")).inputStream().use { input ->
                    input.copyTo(output, 65_536)
                }
                // The CRLF ends this part's content before the next boundary line.
                writeString(output, "\r\n")
            }
            // The trailing "--" after the boundary marks the end of the whole multipart body.
            writeString(output, "--$boundary--\r\n")
        }
        return body
    }

    /**
     * UTF-8 encodes non-ASCII field names and values as multi-byte sequences.
     */
    private fun writeString(output: FileOutputStream, value: String) {
        output.write(value.toByteArray(Charsets.UTF_8))
    }

    /**
     * Returns normally only when the worker has not been stopped and the cached job's state is not
     * "cancelled". A missing record gives a null state, so it also passes. In every other case the
     * method throws.
     */
    fun checkNotCancelled(id: String): Unit {
        if (!isStopped) {
            val entry = cache.readJob(applicationContext, id)
            if (entry?.optString("state") != "cancelled") return
        }
        throw IllegalStateException("Загрузка отменена")
    }

    /**
     * The percent is clamped to 0..100 for both the text and the bar. The notification id falls in
     * 6000..22383 and stays the same for a given id string.
     */
    fun createProgressNotification(id: String, percent: Int): ForegroundInfo {
        val manager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    "party_make_uploads",
                    "Загрузка медиа",
                    NotificationManager.IMPORTANCE_LOW,
                ),
            )
        }
        val notification = Builder(applicationContext, "party_make_uploads")
            .setContentTitle("SHINDIG загружает материалы")
            .setContentText("Передано ${percent.coerceIn(0, 100)}%")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .setProgress(100, percent.coerceIn(0, 100), false)
            .build()
        val notificationId = (id.hashCode() and 0x3fff) + 6000
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                notificationId,
                notification,
                android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
            )
        } else {
            ForegroundInfo(notificationId, notification, 0)
        }
    }

    /**
     * Sends one HTTPS request and returns its code, its body and any Upload-Offset header.
     * baseOffset and totalBytes place this file's bytes within the whole upload. For example,
     * baseOffset 500, sent 250 and totalBytes 1000 give (750 * 100) / 1000 = 75%.
     */
    suspend fun performUpload(
        url: String,
        method: String,
        headers: Map<String, String>,
        contentType: String? = null,
        file: File? = null,
        baseOffset: Long = 0L,
        totalBytes: Long = file?.length() ?: 0L,
        reportProgress: Boolean = false,
    ): UploadResponse {
        val parsedUrl = URL(url)
        // Any URL that is not https throws before a connection is opened.
        if (parsedUrl.protocol != "https") {
            throw IllegalArgumentException("Неверный адрес сервера")
        }
        val connection = parsedUrl.openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = 30_000
            connection.readTimeout = 120_000
            for ((key, value) in headers) {
                connection.setRequestProperty(key, value)
            }
            // Accept and Content-Type are set after the caller's headers, so they replace any
            // values the caller gave under those names.
            connection.setRequestProperty("Accept", "application/json")
            contentType?.let { connection.setRequestProperty("Content-Type", it) }
            if (file != null) {
                // The Content-Length comes from the file's actual size, while totalBytes is used
                // only for progress. Fixed-length streaming sends the bytes without buffering the
                // whole body.
                val total = file.length()
                connection.doOutput = true
                connection.setFixedLengthStreamingMode(total)
                file.inputStream().use { input ->
                    connection.outputStream.use { output ->
                        val buffer = ByteArray(65_536)
                        var sent = 0L
                        var lastPercent = -1
                        while (true) {
                            // The id is read again on every pass, and if it is missing the !!
                            // throws.
                            val cancellationId = inputData.getString("id")!!
                            // Cancellation is checked before each read, so a stop or a cancelled
                            // record ends the upload within one 64 KiB buffer by throwing out of
                            // the loop.
                            checkNotCancelled(cancellationId)
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            sent += read
                            val overallPercent =
                                if (totalBytes <= 0) 0
                                else ((baseOffset + sent) * 100 / totalBytes).toInt()
                            // The record and the notification are updated only when the
                            // whole-number percent changes, which means about 101 updates at most
                            // per upload.
                            if (reportProgress && overallPercent != lastPercent) {
                                // The job record is read, changed and written back while the
                                // cache's lock is held. Other code that locks the same object
                                // therefore cannot interleave its own write.
                                synchronized(cache) {
                                    cache.readJob(applicationContext, cancellationId)?.let { entry ->
                                        entry.put("sentBytes", baseOffset + sent)
                                        entry.put("totalBytes", totalBytes)
                                        cache.writeJob(applicationContext, cancellationId, entry)
                                    }
                                }
                                setForeground(createProgressNotification(cancellationId, overallPercent))
                                lastPercent = overallPercent
                            }
                        }
                    }
                }
            }
            // responseCode waits for the server's reply. The body is read from inputStream for 2xx
            // codes and from errorStream otherwise. errorStream may be null, which gives an empty
            // body.
            val code = connection.responseCode
            val stream =
                if (code in 200..299) connection.inputStream else connection.errorStream
            val body = stream?.use { input ->
                val output = ByteArrayOutputStream()
                val buffer = ByteArray(8 * 1024)
                // Each read asks only for the room left under 2 MiB, so the kept body never
                // exceeds 2,097,152 bytes. Anything past that limit is not read.
                while (output.size() < 2 * 1024 * 1024) {
                    val read = input.read(buffer, 0, minOf(buffer.size, 2 * 1024 * 1024 - output.size()))
                    if (read < 0) break
                    output.write(buffer, 0, read)
                }
                output.toByteArray()
            } ?: ByteArray(0)
            return UploadResponse(
                code = code,
                body = body,
                uploadOffset = connection.getHeaderField("Upload-Offset")?.toLongOrNull(),
            )
        } finally {
            // The connection is released whether the method returns or throws.
            connection.disconnect()
        }
    }
}

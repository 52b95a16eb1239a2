/*
 * Runs one album media upload as a WorkManager coroutine job on the IO dispatcher. It reads the
 * upload parameters from the input data, hands them to UploadChunksCoroutine, and turns that
 * object's outcome into a WorkManager result. The chunk uploader gets reportProgress as a
 * callback, so each progress report both publishes sent and total bytes as work progress and moves
 * the worker into the foreground with a notification. Failures carry their message under "error";
 * success carries "id" and "uploaded".
 */
package com.talralio.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat.Builder
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.bridge.UploadChunksCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AlbumUploadWorker(
    appContext: Context,
    parameters: WorkerParameters,
) : CoroutineWorker(appContext, parameters) {

    override suspend fun doWork(): ListenableWorker.Result =
        withContext(Dispatchers.IO) {
            // upload_id, file_path, base_url and token are required; if any is missing the work
            // fails at once and is not retried.
            val id = inputData.getString("upload_id") ?: return@withContext buildErrorResult(
                "Нет идентификатора загрузки",
            )
            val filePath = inputData.getString("file_path") ?: return@withContext buildErrorResult(
                "Нет папки файла для загрузки",
            )
            val endpoint = inputData.getString("base_url") ?: return@withContext buildErrorResult(
                "Нет адреса загрузки",
            )
            val token = inputData.getString("token") ?: return@withContext buildErrorResult(
                "Нет токена загрузки",
            )
            // Name and mime fall back to a generic binary file name and content type when the
            // caller leaves them out.
            val originalName = inputData.getString("name") ?: "album.bin"
            val mime = inputData.getString("mime") ?: "application/octet-stream"
            // A total_bytes of -1 marks the value as missing and fails the work below, while zero
            // passes the check. A missing upload_offset means the upload starts from byte 0.
            val totalBytes = inputData.getLong("total_bytes", -1L)
            val offset = inputData.getLong("upload_offset", 0L)
            if (totalBytes < 0L) {
                return@withContext buildErrorResult("Не передан момент отправки файла")
            }

            // upload_path falls back to "album-media-uploads", and runAttemptCount passes on
            // WorkManager's count of earlier attempts at this work.
            val outcome = UploadChunksCoroutine(
                id = id,
                filePath = filePath,
                endpoint = endpoint,
                token = token,
                originalName = originalName,
                mime = mime,
                totalBytes = totalBytes,
                offset = offset,
                applicationContext = applicationContext,
                reportProgress = ::reportProgress,
                uploadPath = inputData.getString("upload_path") ?: "album-media-uploads",
                runAttemptCount = runAttemptCount,
            ).runUpload()

            // A null outcome counts as success; the reported "uploaded" value is the enqueued
            // total_bytes.
            if (outcome == null) {
                return@withContext Result.success(
                    workDataOf(
                        "id" to id,
                        "uploaded" to totalBytes,
                    ),
                )
            }

            // "waiting_network" and "cancelled" return retry, so WorkManager schedules the work
            // again under its backoff policy. "failed" ends the work with the outcome's detail as
            // the error, and any other status also fails.
            when (outcome.status) {
                "failed" -> buildErrorResult(outcome.detail)
                "waiting_network", "cancelled" -> Result.retry()
                else -> buildErrorResult("Неизвестное состояние фоновой загрузки")
            }
        }

    /**
     * Cutting the message to 500 characters keeps the failure Data small, since WorkManager limits
     * how much Data a result can hold.
     */
    private fun buildErrorResult(message: String): Result =
        Result.failure(
            workDataOf("error" to message.take(500)),
        )

    /**
     * Runs on every report. It publishes progress first and then refreshes the foreground
     * notification with the same sent and total values.
     */
    private suspend fun reportProgress(sent: Long, total: Long) {
        setProgress(
            workDataOf(
                "sent_bytes" to sent,
                "total_bytes" to total,
            ),
        )
        setForeground(createProgressNotification(sent, total))
    }

    fun createProgressNotification(
        sent: Long,
        total: Long,
    ): ForegroundInfo {
        val manager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26. Creating a channel with an id that already
        // exists does not add a second channel, so repeating this on every report is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "party_make_uploads",
                "Загрузка медиа",
                NotificationManager.IMPORTANCE_LOW,
            )
            manager.createNotificationChannel(channel)
        }
        // For example, sent 30 of total 200 gives 3000 / 200 = 15%. coerceIn keeps the value in
        // 0..100 even if sent exceeds total. A total of zero or less shows 0% with an
        // indeterminate bar.
        val percent = if (total <= 0L) {
            0
        } else {
            ((sent * 100) / total).toInt().coerceIn(0, 100)
        }
        val isIndeterminate = total <= 0L
        val notification = Builder(applicationContext, "party_make_uploads")
            .setContentTitle("SHINDIG загружает материал")
            .setContentText("Загружено $percent%")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setProgress(100, percent, isIndeterminate)
            .build()
        // id is the WorkManager id of this work. Masking its hash to 0..16383 and adding 4400
        // gives an id in 4400..20783, so every report for the same work replaces one notification.
        val notificationId = (id.hashCode() and 0x3fff) + 4400
        // From API 29 the foreground info must name a service type, here data sync. Earlier
        // versions pass 0.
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
}

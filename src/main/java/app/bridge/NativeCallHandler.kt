/*
 * Routes Flutter method-channel calls to Android services. The `handlerId` fixed at construction
 * picks one group of method names, and any other name in that group gets `notImplemented`. The
 * groups cover VPN detection, video duration and frame work run on the activity's executor,
 * notification settings and cleanup, sharing text or cached files, handing over pending shared
 * text, gallery picking, WorkManager upload jobs, opening URLs, dialing and video trimming with
 * Media3 `Transformer`. Some branches reply at once. Others store `result` on `MainActivity`, hand
 * it to another method, or answer later from a LiveData observer or an export listener. State
 * shared with the activity includes `pendingSharedText`, `pendingResultCallback`, `selectionLimit`
 * and `executor`.
 */
package app.bridge

import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.media3.common.MediaItem
import androidx.media3.transformer.Transformer
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.talralio.app.AlbumUploadWorker
import com.talralio.app.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * Ids 0 to 8 each select a fixed group of methods. Any other id falls through to the `else`
 * branch, which accepts only "trim".
 */
class NativeCallHandler(
    private val activity: MainActivity,
    private val handlerId: Int
) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (handlerId) {
            0 -> {
                val context = activity
                when (call.method) {
                    "vpnStatus" -> {
                        // The status stays "unknown" if the connectivity service is missing, if a
                        // present network has null capabilities, or if a RuntimeException is
                        // thrown. For example, an active network whose capabilities lookup returns
                        // null yields "unknown".
                        var status = "unknown"
                        try {
                            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                                as? ConnectivityManager
                            if (manager != null) {
                                val network = manager.activeNetwork
                                val capabilities = network?.let { manager.getNetworkCapabilities(it) }
                                // With no active network at all, the answer is "inactive" rather
                                // than "unknown".
                                if (network == null) {
                                    status = "inactive"
                                } else if (capabilities != null) {
                                    status = if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                                        "active"
                                    } else {
                                        "inactive"
                                    }
                                }
                            }
                        } catch (_: RuntimeException) {
                        }
                        // The reply is sent after the try block, so a swallowed exception still
                        // produces a status.
                        result.success(status)
                    }
                    else -> result.notImplemented()
                }
            }

            1 -> when (call.method) {
                "duration" -> {
                    val source = call.argument<String>("source")
                    // A missing or blank source is answered with null right away, without using
                    // the executor.
                    if (source.isNullOrBlank()) {
                        result.success(null)
                    } else {
                        // This branch does not reply itself. `activity.durationMs` receives
                        // `result` and is responsible for answering.
                        activity.executor.execute { activity.durationMs(source, result) }
                    }
                }
                "extract" -> {
                    val source = call.argument<String>("source")
                    // The offset comes from the "duration" argument as any Number. If it is
                    // missing it becomes 0.0, which the check below rejects.
                    val offset = call.argument<Number>("duration")?.toDouble() ?: 0.0
                    // The count is clamped to 1..8. For example, 20 becomes 8, 0 becomes 1, and a
                    // missing value defaults to 8.
                    val count = call.argument<Int>("count")?.coerceIn(1, 8) ?: 8
                    // A blank source, or a NaN, infinite, zero or negative duration, gets an empty
                    // list as a success rather than an error.
                    if (source.isNullOrBlank() || !offset.isFinite() || offset <= 0) {
                        result.success(emptyList<ByteArray>())
                    } else {
                        activity.executor.execute {
                            activity.extractFrames(source, offset, count, result)
                        }
                    }
                }
                else -> result.notImplemented()
            }

            2 -> {
                val context = activity
                when (call.method) {
                    "openSettings" -> {
                        try {
                            // Opens this package's notification settings page. Any exception, such
                            // as no activity handling the action, is reported as
                            // "notification_settings".
                            context.startActivity(
                                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(
                                    Settings.EXTRA_APP_PACKAGE,
                                    context.packageName
                                )
                            )
                            result.success(null)
                        } catch (error: Exception) {
                            result.error("notification_settings", error.message, null)
                        }
                    }
                    "clearMessages" -> {
                        // Duplicate ids collapse into a set. A missing list gives an empty set, so
                        // nothing is cancelled but success is still returned.
                        val ids = call.argument<List<String>>("messageIds").orEmpty()
                            .toSet()
                        // Each id is also matched in tag form. For example, id 42 matches a
                        // notification tagged "party_make_message_42".
                        val tags = ids.map { "party_make_message_$it" }.toSet()
                        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                            as NotificationManager
                        try {
                            // A notification is cancelled if its tag matches or if its extras
                            // carry a matching "message_id" string. `cancel` takes both tag and id
                            // because that pair identifies a posted notification.
                            manager.activeNotifications.forEach { notification ->
                                val messageId = notification.notification.extras
                                    .getString("message_id")
                                if (notification.tag in tags || messageId in ids) {
                                    manager.cancel(notification.tag, notification.id)
                                }
                            }
                            result.success(null)
                        } catch (error: Exception) {
                            result.error("notification_cleanup", error.message, null)
                        }
                    }
                    else -> result.notImplemented()
                }
            }

            3 -> {
                val context = activity
                when (call.method) {
                    "shareText" -> {
                        val text = call.argument<String>("text")
                        // Blank or missing text is an error here, unlike the silent successes in
                        // other branches.
                        if (text.isNullOrBlank()) {
                            result.error("invalid_share", "Missing share text", null)
                        } else {
                            try {
                                val intent = Intent(Intent.ACTION_SEND)
                                    .setType("text/plain")
                                    .putExtra(Intent.EXTRA_TEXT, text)
                                // `createChooser` with a null title shows the system chooser every
                                // time instead of a remembered default app.
                                context.startActivity(Intent.createChooser(intent, null))
                                result.success(null)
                            } catch (_: ActivityNotFoundException) {
                                // Only the case where no app can receive the share is mapped to
                                // "share_unavailable".
                                result.error("share_unavailable", "No share application", null)
                            }
                        }
                    }
                    "shareFile" -> {
                        try {
                            // Canonical paths resolve ".." and symlinks, so the prefix check
                            // compares real locations. For example, `shared_media/../x` resolves
                            // outside the base directory and is rejected.
                            val base = File(context.cacheDir, "shared_media")
                                .canonicalFile
                            val file = File(call.argument<String>("path").orEmpty())
                                .canonicalFile
                            // The trailing separator stops a sibling such as "shared_media2" from
                            // passing the prefix test. A failed `require` throws
                            // IllegalArgumentException, which the catch below reports as
                            // "share_unavailable".
                            require(file.isFile && file.path.startsWith(base.path + File.separator))
                            // The authority must match a FileProvider declared as
                            // `<packageName>.albumshare`. Otherwise `getUriForFile` throws, and
                            // that also ends in the catch block.
                            val uri = FileProvider.getUriForFile(
                                context,
                                "${context.packageName}.albumshare",
                                file
                            )
                            // A missing "mime" argument falls back to "application/octet-stream".
                            val share = Intent(Intent.ACTION_SEND)
                                .setType(
                                    call.argument<String>("mime")
                                        ?: "application/octet-stream"
                                )
                                .putExtra(Intent.EXTRA_STREAM, uri)
                            val text = call.argument<String>("text")?.takeIf { it.isNotBlank() }
                            if (text != null) share.putExtra(Intent.EXTRA_TEXT, text)
                            // The ClipData and the read-grant flag let the URI permission reach
                            // whichever app is picked in the chooser, not only the chooser itself.
                            share.clipData = ClipData.newRawUri("SHINDIG", uri)
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            context.startActivity(Intent.createChooser(share, null))
                            result.success(null)
                        } catch (error: Exception) {
                            // Every failure gets the same code and fixed message: a bad path, a
                            // missing provider or no receiving app. The exception's own message is
                            // dropped.
                            result.error(
                                "share_unavailable",
                                "Не удалось открыть отправку файла",
                                null
                            )
                        }
                    }
                    else -> result.notImplemented()
                }
            }

            4 -> {
                if (call.method != "getInitialText") {
                    result.notImplemented()
                } else {
                    // The text is sent before the field is cleared, so it is handed out once. A
                    // second call answers null.
                    val text = activity.pendingSharedText
                    result.success(text)
                    activity.pendingSharedText = null
                }
            }

            5 -> if (call.method != "pickFromGallery") result.notImplemented() else {
            // A non-null `pendingResultCallback` means a pick is already in progress, so a second
            // request is refused instead of replacing the stored result.
            if (activity.pendingResultCallback != null) {
                result.error("picker_busy", "Галерея уже открыта", null)
            } else {
                val imagesOnly = call.argument<Boolean>("imagesOnly") ?: false
                // A missing or negative limit becomes 0. The value is stored on the activity
                // rather than in the intent.
                activity.selectionLimit = (call.argument<Int>("limit") ?: 0).coerceAtLeast(0)
                try {
                    // The result is stored before any intent is built. This defers the reply to
                    // the activity's result handling, and the catch below clears it so a failure
                    // does not leave the picker marked busy.
                    activity.pendingResultCallback = result
                    val contentIntent = activity.createGetContentIntent(imagesOnly)
                    // Points the GET_CONTENT intent at one specific gallery activity by explicit
                    // component. `resolveActivity` returns null when that component is absent.
                    contentIntent.component = ComponentName(
                        "com.sec.android.gallery3d",
                        "com.samsung.android.gallery.app.activity.external.GalleryExternalActivity"
                    )
                    val galleryActivity = activity.packageManager
                        .resolveActivity(contentIntent, 0)
                        ?.activityInfo
                    // The explicit gallery is used only if it resolves and is both exported and
                    // enabled. Otherwise the activity's own picker intent is launched.
                    val intent = if (galleryActivity?.exported == true &&
                        galleryActivity.enabled
                    ) {
                        contentIntent
                    } else {
                        activity.createPickerIntent(imagesOnly)
                    }
                    // The request code `MainActivity.REQUEST_PICK_MEDIA` tags the activity result
                    // that later answers the stored callback.
                    activity.startActivityForResult(intent, MainActivity.REQUEST_PICK_MEDIA)
                } catch (error: Exception) {
                    activity.pendingResultCallback = null
                    result.error(
                        "gallery_unavailable",
                        "Галерея недоступна на этом устройстве",
                        error.message
                    )
                }
            }
        }

            6 -> {
                // Arguments are read as a raw map. A non-map payload makes every lookup null, so
                // "enqueue", "status" and "cancel" all fail validation.
                val arguments = call.arguments as? Map<*, *>
                when (call.method) {
                    "enqueue" -> {
                        val uploadId = arguments?.get("uploadId") as? String
                        val filePath = arguments?.get("filePath") as? String
                        val baseUrl = arguments?.get("baseUrl") as? String
                        val token = arguments?.get("token") as? String
                        // `totalBytes` is required and may arrive as any Number. `uploadOffset`
                        // defaults to 0 when absent.
                        val totalBytes = (arguments?.get("totalBytes") as? Number)?.toLong()
                        val uploadOffset = (arguments?.get("uploadOffset") as? Number)
                            ?.toLong() ?: 0L
                        // The upload path defaults to "album-media-uploads". Only that value and
                        // "event-media-uploads" pass the check below.
                        val uploadPath = arguments?.get("uploadPath") as? String
                            ?: "album-media-uploads"
                        if (
                            uploadId.isNullOrBlank() ||
                            filePath.isNullOrBlank() ||
                            baseUrl.isNullOrBlank() ||
                            token.isNullOrBlank() ||
                            totalBytes == null ||
                            uploadPath !in listOf(
                                "album-media-uploads",
                                "event-media-uploads"
                            )
                        ) {
                            result.error("invalid_upload", "Недостаточно данных для загрузки", null)
                        } else {
                            // These keys become the worker's input data. The job runs only while a
                            // network connection is available.
                            val request = OneTimeWorkRequestBuilder<AlbumUploadWorker>()
                                .setInputData(
                                    workDataOf(
                                        "upload_id" to uploadId,
                                        "file_path" to filePath,
                                        "base_url" to baseUrl,
                                        "token" to token,
                                        "total_bytes" to totalBytes,
                                        "upload_offset" to uploadOffset,
                                        "upload_path" to uploadPath
                                    )
                                )
                                .setConstraints(
                                    Constraints.Builder()
                                        .setRequiredNetworkType(NetworkType.CONNECTED)
                                        .build()
                                )
                                .addTag("album-upload-$uploadId")
                                .build()
                            // The unique name "album-upload-<uploadId>" uses REPLACE. Enqueuing
                            // the same upload id again cancels the unfinished job and starts this
                            // one, for example with a newer offset.
                            WorkManager.getInstance(activity.applicationContext)
                                .enqueueUniqueWork(
                                    "album-upload-$uploadId",
                                    ExistingWorkPolicy.REPLACE,
                                    request
                                )
                            // The WorkRequest UUID is returned as a string, which is the form
                            // "status" expects as `workId`.
                            result.success(request.id.toString())
                        }
                    }
                    "status" -> {
                        val workId = arguments?.get("workId") as? String
                        if (workId.isNullOrBlank()) {
                            result.error("invalid_upload", "Нет идентификатора фоновой задачи", null)
                        } else {
                            // A malformed id answers `{state: missing}` as a success. The `return`
                            // exits `onMethodCall` entirely.
                            val id = try {
                                UUID.fromString(workId)
                            } catch (_: IllegalArgumentException) {
                                result.success(mapOf("state" to "missing"))
                                return
                            }
                            val liveInfo = WorkManager.getInstance(
                                activity.applicationContext
                            ).getWorkInfoByIdLiveData(id)
                            // The first value delivered answers the call.
                            // `removeObservers(activity)` detaches every observer this LiveData
                            // holds for the activity. A null `WorkInfo` reports "missing" with
                            // zero byte counts.
                            val observer = Observer<WorkInfo?> { info ->
                                // Reply only once per call
                                liveInfo.removeObservers(activity)
                                val output = info?.outputData
                                // `completedBytes` comes from "uploaded" and `retryAfterMs` from
                                // "retry_after_ms", both defaulting to 0. `message` and `mediaId`
                                // may be null.
                                result.success(mapOf(
                                    "state" to (info?.state?.name ?: "missing"),
                                    "completedBytes" to (
                                        output?.getLong(
                                            "uploaded",
                                            0
                                        ) ?: 0
                                    ),
                                    "message" to (output?.getString("error")),
                                    "mediaId" to (output?.getString("media_id")),
                                    "retryAfterMs" to (
                                        output?.getLong(
                                            "retry_after_ms",
                                            0
                                        ) ?: 0
                                    )
                                ))
                            }
                            // The observer is bound to the activity's lifecycle, so LiveData
                            // delivers the reply only while the activity is at least started.
                            liveInfo.observe(activity, observer)
                        }
                    }
                    "cancel" -> {
                        val uploadId = arguments?.get("uploadId") as? String
                        if (uploadId.isNullOrBlank()) {
                            result.error("invalid_upload", "Нет идентификатора загрузки", null)
                        } else {
                            // Cancels by the same unique name used in "enqueue". Success is
                            // returned even if no such job exists.
                            WorkManager.getInstance(activity.applicationContext)
                                .cancelUniqueWork("album-upload-$uploadId")
                            result.success(null)
                        }
                    }
                    else -> result.notImplemented()
                }
            }

            7 -> {
                val context = activity
                when (call.method) {
                    "openUrl" -> {
                        val url = call.argument<String>("url")
                        if (url.isNullOrBlank()) {
                            result.success(false)
                        } else {
                            try {
                                // FLAG_ACTIVITY_NEW_TASK opens the URL in its own task. Any
                                // failure, including no app for the scheme, answers false rather
                                // than an error.
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(intent)
                                result.success(true)
                            } catch (_: Exception) {
                                result.success(false)
                            }
                        }
                    }
                    else -> result.notImplemented()
                }
            }

            // Id 8 delegates to `dialPhone`, which checks the method name itself.
            8 -> dialPhone(call, result)

            else -> if (call.method != "trim") result.notImplemented() else {
            // Trimming is reachable from any `handlerId` outside 0..8.
            val source = call.argument<String>("source")
            val startMs = call.argument<Number>("start")?.toDouble()
            val endMs = call.argument<Number>("end")?.toDouble()
            // Rejects a missing or non-file source, non-finite bounds, a negative start, or an end
            // not after the start. For example, start 1.5 with end 1.5 is refused.
            if (
                source == null ||
                startMs == null ||
                endMs == null ||
                !startMs.isFinite() ||
                !endMs.isFinite() ||
                startMs < 0 ||
                endMs <= startMs ||
                !File(source).isFile
            ) {
                result.error("video_export", "Некорректный фрагмент видео", null)
            } else {
                // A random UUID gives each export its own output file in the cache directory.
                val output = File(
                    activity.cacheDir,
                    "edited-${UUID.randomUUID()}.mp4"
                )
                val mainHandler = Handler(Looper.getMainLooper())
                // One BooleanRef is shared by the timeout runnable, the listener and the failure
                // path below.
                val completed = Ref.BooleanRef()
                // `lateinit` lets the timeout's lambda reach the transformer once it is built. The
                // timeout is posted only after assignment.
                lateinit var transformer: Transformer

                // The timeout receives a supplier for the transformer rather than the transformer
                // itself, because it is created before the transformer exists.
                val timeout = TimeoutRunnable(
                    completed,
                    { transformer },
                    output,
                    result
                )

                try {
                    val mediaItem = MediaItem.Builder()
                        .setUri(android.net.Uri.fromFile(File(source)))
                        .setClippingConfiguration(
                            MediaItem.ClippingConfiguration.Builder()
                                .setStartPositionMs((startMs * 1000.0).toLong())
                                .setEndPositionMs((endMs * 1000.0).toLong())
                                .build()
                        )
                        .build()
                    transformer = Transformer.Builder(activity)
                        .addListener(
                            TransformerListener(
                                mainHandler,
                                timeout,
                                completed,
                                output,
                                result
                            )
                        )
                        .build()
                    // Export timeout of three minutes
                    mainHandler.postDelayed(timeout, 180_000L)
                    // The export writes to the output path. Its outcome is reported through the
                    // listener built above.
                    transformer.start(mediaItem, output.absolutePath)
                } catch (error: Exception) {
                    // On a synchronous failure, the pending timeout is removed before
                    // `completeExport` is called with the shared flag, the output file, `result`
                    // and true.
                    mainHandler.removeCallbacks(timeout)
                    completeExport(
                        completed,
                        output,
                        result,
                        true
                    )
                }
            }
        }
        }
    }

    /**
     * Accepts only "call" and reads the whole arguments payload as the number string. ACTION_DIAL
     * opens the dialer with the number filled in and does not place the call. Any launch failure
     * becomes "cannot_call".
     */
    private fun dialPhone(call: MethodCall, result: MethodChannel.Result) {
        val context: Context = activity

        if (call.method != "call") {
            result.notImplemented()
            return
        }

        val number = call.arguments as? String

        if (number.isNullOrBlank()) {
            result.error("invalid_phone", "Invalid phone number", null)
            return
        }

        try {
            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:$number")
            }
            context.startActivity(intent)
            result.success(null)
        } catch (_: Exception) {
            result.error("cannot_call", "Phone calls are unavailable", null)
        }
    }
}

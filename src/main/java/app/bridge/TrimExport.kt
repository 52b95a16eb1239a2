/*
 * Settles one video trim call on the Flutter channel exactly once, whichever path ends it first: a
 * timeout runnable posted on the main handler, the media3 listener, or a failed start. All three
 * share one Ref.BooleanRef and go through completeExport, which sets the flag before answering, so
 * any later path returns without touching the result. The listener removes the pending timeout
 * before settling, and the timeout cancels the transformer before settling as failed.
 */
package app.bridge

import android.os.Handler
import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import io.flutter.plugin.common.MethodChannel
import java.io.File
import kotlin.jvm.internal.Ref

/** Ends a trim that is still running after the export timeout: the transformer is cancelled. */
class TimeoutRunnable(
    private val completed: Ref.BooleanRef,
    private val transformerProvider: () -> Transformer,
    private val output: File,
    private val result: MethodChannel.Result,
) : Runnable {
    override fun run() {
        // Once the export has been answered, the transformer is left alone and no second answer is
        // attempted.
        if (completed.element) return
        // The provider is called only when the timeout fires, so the transformer need not exist
        // when this runnable is built.
        transformerProvider().cancel()
        completeExport(completed, output, result, true)
    }
}

/** Finishes a trim when media3 reports its end; the pending timeout is removed first. */
class TransformerListener(
    private val mainHandler: Handler,
    private val timeout: Runnable,
    private val completed: Ref.BooleanRef,
    private val output: File,
    private val result: MethodChannel.Result,
) : Transformer.Listener {
    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
        mainHandler.removeCallbacks(timeout)
        completeExport(completed, output, result, false)
    }

    override fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException) {
        mainHandler.removeCallbacks(timeout)
        completeExport(completed, output, result, true)
    }
}

/**
 * Answers a trim call once, whichever of the timeout, the listener and a failed start comes first:
 * the output path on success; on failure the output is deleted and "video_export" answered.
 */
fun completeExport(completed: Ref.BooleanRef, output: File, result: MethodChannel.Result, failed: Boolean) {
    if (completed.element) return
    // The flag is set before answering, so a second caller on any path stops at the check above.
    completed.element = true
    if (failed) {
        // A failed or cancelled export leaves no partial output file behind.
        output.delete()
        result.error("video_export", "Не удалось сохранить видео", null)
    } else {
        result.success(output.absolutePath)
    }
}

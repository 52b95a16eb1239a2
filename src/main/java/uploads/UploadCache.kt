/*
 * Keeps each background upload's JSON record and its staged files on disk, keyed by job id. Record
 * access goes through readJob and writeJob on an instance, while the companion's static helpers
 * stage files and report status without taking the instance lock. A record exists only after a
 * first writeJob, and writeJob creates the job folder before writing.
 */
package uploads

import android.content.Context
import androidx.work.WorkManager
import org.json.JSONObject
import java.io.File
import java.util.UUID

/**
 * The background-upload jobs: one folder each under noBackupFilesDir/background_uploads/<id>,
 * holding the job as job.json beside its staged files. The instance is also the lock that
 * serialises read-modify-write of a job.
 */
class UploadCache {
    /**
     * Returns null when job.json is absent or not a regular file. Malformed JSON makes the
     * JSONObject constructor throw.
     */
    fun readJob(context: Context, id: String): JSONObject? =
        jobFile(context, id).takeIf { it.isFile }?.let { JSONObject(it.readText()) }

    fun writeJob(context: Context, id: String, job: JSONObject) {
        // Called only for its mkdirs side effect, so that the write below has a folder to land in.
        uploadDir(context, id)
        jobFile(context, id).writeText(job.toString())
    }

    fun uploadDir(context: Context, id: String): File = jobDirectory(context, id).apply { mkdirs() }

    /**
     * Values stay as org.json holds them, so nested objects and JSONObject.NULL come through
     * unchanged and callers convert them as needed.
     */
    fun toMap(json: JSONObject): Map<String, Any?> =
        json.keys().asSequence().associateWith { json.get(it) }

    /** Quotes and line breaks would end a quoted multipart header value early. */
    fun escape(value: String): String =
        value.replace("\"", "%22").replace("\r", "%0D").replace("\n", "%0A")

    /** A cancelled job keeps its staged files (until forget) but not its request bodies. */
    fun onCancelled(context: Context, id: String) {
        // Only the request bodies are removed; job.json and the staged source files remain, so the
        // job's status can still be read.
        File(jobDirectory(context, id), "multipart.body").delete()
        File(jobDirectory(context, id), CHUNK_FILE).delete()
    }

    companion object {
        const val CHUNK_FILE = "chunk.body"

        @JvmStatic
        fun jobDirectory(context: Context, id: String): File =
            File(File(context.noBackupFilesDir, "background_uploads"), id)

        private fun jobFile(context: Context, id: String) = File(jobDirectory(context, id), "job.json")

        /** Copies the picked file into the job's folder under name and returns the copy's path. */
        @JvmStatic
        fun stageFile(context: Context, jobId: String, path: String, name: String): String {
            val target = File(jobDirectory(context, jobId).apply { mkdirs() }, name)
            val source = File(path)
            // Canonical paths resolve symlinks and "..", so a file that is already in place is not
            // copied onto itself.
            if (source.canonicalPath != target.canonicalPath) source.copyTo(target, overwrite = true)
            return target.absolutePath
        }

        /** The stored state, bytes and error of a job, with the state of its work request. */
        @JvmStatic
        fun jobStatus(context: Context, workManager: WorkManager, id: String): Map<String, Any?> {
            // An unknown id answers with state "missing" rather than throwing.
            val job = UploadCache().readJob(context, id) ?: return mapOf("id" to id, "state" to "missing")
            val workState = job.optString("workId").takeIf { it.isNotEmpty() }?.let {
                // get() blocks until WorkManager answers. A blank workId skips the lookup and
                // leaves workState null, and a stored workId that is not a UUID makes fromString
                // throw.
                workManager.getWorkInfoById(UUID.fromString(it)).get()?.state?.name
            }
            // error is null unless the record has that key, so an empty stored message still comes
            // through as an empty string.
            return mapOf(
                "id" to id,
                "state" to job.optString("state"),
                "sentBytes" to job.optLong("sentBytes"),
                "totalBytes" to job.optLong("totalBytes"),
                "error" to job.optString("error").takeIf { job.has("error") },
                "workState" to workState,
            )
        }
    }
}

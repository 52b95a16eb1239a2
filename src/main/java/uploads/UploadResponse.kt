package uploads

/** One answer of the upload server: its status code, body and Upload-Offset header. */
class UploadResponse(
    val code: Int,
    val body: ByteArray,
    val uploadOffset: Long?,
)

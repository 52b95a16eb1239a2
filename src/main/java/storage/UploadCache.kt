package storage

/** The background-upload worker's name for the job store. */
typealias UploadCache = uploads.UploadCache

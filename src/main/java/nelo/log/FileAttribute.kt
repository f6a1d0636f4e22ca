package nelo.log

import java.io.Serializable

/** A file sent with a log record: its content goes out as the JSON field fieldName. */
data class FileAttribute(val fieldName: String, val filePath: String) : Serializable

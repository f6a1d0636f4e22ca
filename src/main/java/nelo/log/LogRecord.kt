package nelo.log

import java.io.Serializable
import org.json.JSONObject

/**
 * One log record as stored and sent: the collector URL, its kind, its time and its attributes (the
 * JSON body), and for native crashes the dump file sent with it.
 */
class LogRecord(
    val projectUrl: String,
    val logType: LogType,
    val time: Long,
    val attributes: MutableMap<String, Any>,
    val fileAttribute: FileAttribute? = null,
) : Serializable {
    val jsonObject: JSONObject
        get() = JSONObject(attributes as Map<*, *>)

    /** The JSON body as text. */
    val jsonStr: String
        get() = jsonObject.toString()

    /** The body's length in chars, close enough for the cache and memory limits. */
    val lengthApproximate: Long
        get() = jsonObject.toString().length.toLong()
}

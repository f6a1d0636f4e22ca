/*
 * Holds one event breadcrumb and turns it into a JSONObject. asJsonObject writes the fixed fields
 * and hands the data map to dataToJson, which converts each value through toJsonValue. toJsonValue
 * calls itself for nested collections, arrays, maps and Bundles, so nested structures become
 * nested JSON. toString prints that JSON and returns fixed text if building it fails.
 */
package ads.inspector

import android.os.Bundle
import app.ads.core.DateUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date
import java.util.TimeZone

/**
 * A class that represents an event breadcrumb.
 *
 */
data class EventBreadcrumb @JvmOverloads constructor(

    /** The event type. Example: "test_event". */
    val type: String,

    /** The event category. Example: "test_category". */
    val category: String,

    /** A map representation of event metadata. */
    val data: Map<String, Any?>,

    /** The event message. */
    val message: String = "",

    /** The timestamp when this event takes place. This indicates the time of this event. */
    val timestamp: Date = DateUtils.now(),

) : JsonObjectSource {

    /**
     * Branches are tried top to bottom, so a value that is both a JsonObjectSource and a Map goes
     * through asJsonObject. Any type that no branch matches becomes its toString text.
     */
    private fun toJsonValue(value: Any?): Any? {
        return when (value) {
            null -> null
            is JsonObjectSource -> value.asJsonObject()
            is JsonArraySource -> value.asJsonArray()
            is JSONObject, is JSONArray, is Number, is Boolean, is String -> value
            is Date -> DateUtils.formatDate(value)
            is Collection<*> -> value.toJsonArray()
            is Array<*> -> value.asList().toJsonArray()
            is MapSource<*> -> value.asMap().mapToJson()
            is Map<*, *> -> value.mapToJson()
            is Bundle -> value.bundleToJson()
            is TimeZone -> value.id
            else -> value.toString()
        }
    }

    /**
     * Each element is converted by toJsonValue and appended in the collection's iteration order.
     */
    private fun Collection<*>.toJsonArray(): JSONArray {
        val rst = JSONArray()
        val size = size
        for (i in 0 until size) {
            rst.put(toJsonValue(this.elementAt(i)))
        }
        return rst
    }

    override fun asJsonObject(): org.json.JSONObject {
        return JSONObject().apply {
            put("type", type)
            put("category", category)
            put("data", dataToJson())
            // A blank message such as "  " leaves out the "message" key entirely.
            if (message.isNotBlank()) {
                put("message", message)
            }
            put("timestamp", DateUtils.formatDate(timestamp))
        }
    }

    /**
     * If converting one entry throws, the raw value is stored instead, so one bad entry does not
     * abort the whole object. A null result is passed to put, and Android's JSONObject.put removes
     * the key for null.
     */
    private fun dataToJson(): JSONObject {
        return JSONObject().apply {
            for ((key, value) in data) {
                val jsonResult = runCatching { toJsonValue(value) }

                put(key, if (jsonResult.isSuccess) jsonResult.getOrNull() else value)
            }
        }
    }

    private fun android.os.Bundle.bundleToJson(): JSONObject {
        return JSONObject().apply {
            for (key in this@bundleToJson.keySet()) {
                // Bundle keys whose value is null are skipped.
                this@bundleToJson[key]?.run { put(key, toJsonValue(this)) }
            }
        }
    }

    private fun Map<*, *>.mapToJson(): JSONObject {
        return JSONObject().apply {
            for ((k, v) in this@mapToJson) {
                // Entries whose key is not a String are dropped, so mapOf(1 to "a") becomes {}.
                val key = k as? String ?: continue
                put(key, toJsonValue(v))
            }
        }
    }

    /**
     * A failure anywhere in JSON building yields the fixed message rather than an exception.
     */
    override fun toString(): String {
        return runCatching {
            asJsonObject().toString()
        }.getOrDefault("Error forming toString output.")
    }

}

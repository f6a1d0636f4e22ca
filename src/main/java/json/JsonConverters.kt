package json

import org.json.JSONArray
import org.json.JSONObject

/** Helpers shared by the ad SDK's JSON model readers (each companion object implements one). */
interface JsonHelpers {

    /** Reads each object of [array] with [transform]; entries it cannot read are left out. */
    fun <R> toList(array: JSONArray?, transform: (JSONObject) -> R?): List<R> {
        if (array == null) return emptyList()
        val out = ArrayList<R>(array.length())
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            transform(obj)?.let { out += it }
        }
        return out
    }

    /** The strings of [array]; null and non-string entries are left out. */
    fun toStringList(array: JSONArray?): List<String> {
        if (array == null) return emptyList()
        val out = ArrayList<String>(array.length())
        for (i in 0 until array.length()) {
            val value = array.opt(i)
            if (value is String) out += value
        }
        return out
    }
}

/** Reads a model with `fromJson`. */
interface JsonUnmarshaller<T> : JsonHelpers {
    fun fromJson(json: JSONObject?): T?
}

/** Reads a model with `fromJson` (initialization response). */
interface Parser<T> : JsonHelpers {
    fun fromJson(json: JSONObject?): T?
}

/** Reads a model with `createFromJSONObject`. */
interface JSONUnmarshallable<T> : JsonHelpers {
    fun createFromJSONObject(json: JSONObject?): T?
}

/** Reads a model with `createFromJsonObject`. */
interface JsonUnmarshallable<T> : JsonHelpers {
    fun createFromJsonObject(json: JSONObject?): T?
}

/** Reads a model with `parse`. */
interface JsonModelParser<T> : JsonHelpers {
    fun parse(json: JSONObject?): T?
}

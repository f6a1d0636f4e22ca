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

    /** The objects of this array read with [transform]; a missing array gives an empty list. */
    fun <R> JSONArray?.mapJSONObjects(transform: (JSONObject) -> R): List<R> =
        if (this == null) emptyList() else (0 until length()).mapNotNull { optJSONObject(it) }.map(transform)

    /** Same as [toList] (the name some readers call it by). */
    fun <R> parseListWith(array: JSONArray?, transform: (JSONObject) -> R?): List<R> = toList(array, transform)

    /** The string values of [json] by key; a missing object gives an empty map. */
    fun parseMap(json: JSONObject?): Map<String, String> {
        if (json == null) return emptyMap()
        val out = LinkedHashMap<String, String>()
        for (key in json.keys()) out[key] = json.optString(key)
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

/** Reads a model with `parseJson`. */
interface JsonObjectReader<T> : JsonHelpers {
    fun parseJson(json: JSONObject?): T?
}

/** Reads a model with `parse`. */
interface JsonModelParser<T> : JsonHelpers {
    fun parse(json: JSONObject?): T?
}

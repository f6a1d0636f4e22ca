/*
 * Wraps an optional org.json JSONObject so that lookups do not throw JSONException. A null or
 * unparsable string leaves json null. Each getter then returns null, a default or an empty value
 * when json is null, or when the key is missing or cannot be converted. Nested objects come back
 * as new wrappers built from their JSON text.
 */
package com.navercorp.nid.utils

import androidx.annotation.Keep

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Keep
class NidJSONObject(string: String?) {

    /**
     * Null stands for both absent and invalid input, and isEmpty reports both cases as empty.
     */
    var json: JSONObject? = null

    init {
        string?.let {
            json = try {
                JSONObject(string)
            } catch (e: JSONException) {
                null
            }
        }
    }

    fun isEmpty(): Boolean {
        if (json == null) {
            return true
        }
        return json!!.length() == 0
    }

    fun keySet(): Set<String> {
        if (json == null) {
            return setOf()
        }
        return json!!.keys().asSequence().toSet()
    }

    fun getStringOrNull(key: String): String? {
        if (json == null) {
            return null
        }
        return try {
            // getString turns a stored number such as 5 into "5", so a missing key is the usual
            // cause of null here.
            json!!.getString(key)
        } catch (e: JSONException) {
            null
        }
    }

    fun getBooleanOrDefault(key: String, defaultValue: Boolean): Boolean {
      return if(json != null) {
          try {
              // getBoolean also accepts the strings true and false. Any other value falls back to
              // defaultValue.
              json!!.getBoolean(key)
          }catch (e: JSONException) {
            defaultValue
          }
        } else defaultValue
    }

    fun getLongOrDefault(key: String, defaultValue: Long): Long {
        if (json != null) {
            try {
                return json!!.getLong(key)
            } catch (e: JSONException) {
                return defaultValue
            }
        }
        return defaultValue
    }

    fun getIntOrDefault(key: String, defaultValue: Int): Int {
        if (json != null) {
            try {
                // getInt truncates numbers, so a stored 3.9 comes back as 3. A non-numeric value
                // gives defaultValue.
                return json!!.getInt(key)
            } catch (e: JSONException) {
                return defaultValue
            }
        }
        return defaultValue
    }

    fun getJSONArrayOrEmpty(key: String): JSONArray {
        // runCatching catches every exception, not only JSONException. A null json and a failed
        // lookup both give a new empty array.
        return json?.runCatching { getJSONArray(key) }?.getOrDefault(JSONArray()) ?: JSONArray()
    }

    inline fun <reified T> getListOrEmpty(key: String): List<T> {
        if (json == null) {
            return ArrayList()
        }
        return try {
            json!!.getJSONArray(key).run {
                ArrayList<T>().apply {
                    for (index in 0 until length()) {
                        // only elements of the requested type are kept
                        val item = this@run.get(index)
                        // With reified T the check runs at runtime. For example, [1, "a", 2] read
                        // as Int gives [1, 2]. A missing key gives an empty list through the
                        // catch.
                        if (item is T) {
                            this@apply.add(item)
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            ArrayList()
        }
    }

    fun getJSONObjectOrNull(key: String): NidJSONObject? {
        if (json == null) {
            return null
        }
        return try {
            // The nested object is serialised and parsed again, so the returned wrapper holds its
            // own copy. Changes made through it do not reach this object.
            NidJSONObject(json!!.getJSONObject(key).toString())
        } catch (ignored: JSONException) {
            null
        }
    }

    override fun toString(): String {
        // When json is null this returns the text null, not an empty object.
        return json.toString()
    }
}

/*
 * Reads and writes OAuth as a JSON object with the keys token and token_secret, passing both
 * values through one shared Moshi string adapter. Reading fills nullable locals as keys arrive in
 * any order, then builds OAuth once the object is closed.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("ktlint")
class OAuthJsonAdapter(moshi: Moshi) : JsonAdapter<OAuth>() {
    /**
     * The position of each name here is the index matched in fromJson, so reordering this list
     * silently swaps the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "token_secret")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "token")

    override fun fromJson(reader: JsonReader): OAuth {
        var token: String? = null
        var tokenSecret: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice keeps its last value, and absent keys stay null.
            when (reader.selectName(options)) {
                0 -> token = stringAdapter.fromJson(reader)
                1 -> tokenSecret = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OAuth(
            token = token,
            tokenSecret = tokenSecret
        )
    }

    override fun toJson(writer: JsonWriter, value: OAuth?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("token_secret")
        stringAdapter.toJson(writer, value.tokenSecret)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OAuth)"
}

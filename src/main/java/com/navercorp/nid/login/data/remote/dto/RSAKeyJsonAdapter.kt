/*
 * Reads and writes RSAKey as a JSON object keyed nvalue, evalue and keyname, all handled by one
 * Moshi string adapter. Keys may come in any order, and missing ones leave their field null, which
 * RSAKey.toRsaKeyInfo later replaces with a default.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("ktlint")
class RSAKeyJsonAdapter(moshi: Moshi) : JsonAdapter<RSAKey>() {
    /**
     * Indices 0 to 2 in fromJson follow this order, so both must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("nvalue", "evalue", "keyname")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "nvalue")

    override fun fromJson(reader: JsonReader): RSAKey {
        var nValue: String? = null
        var eValue: String? = null
        var keyName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> nValue = stringAdapter.fromJson(reader)
                1 -> eValue = stringAdapter.fromJson(reader)
                2 -> keyName = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so the name must be skipped
                    // before its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RSAKey(
            nValue = nValue,
            eValue = eValue,
            keyName = keyName
        )
    }

    override fun toJson(writer: JsonWriter, value: RSAKey?) {
        // Writing a null RSAKey throws instead of emitting JSON null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("nvalue")
        stringAdapter.toJson(writer, value.nValue)
        writer.name("evalue")
        stringAdapter.toJson(writer, value.eValue)
        writer.name("keyname")
        stringAdapter.toJson(writer, value.keyName)
        // Keys are always written in this fixed order, whatever order they were read in.
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RSAKey)"
}

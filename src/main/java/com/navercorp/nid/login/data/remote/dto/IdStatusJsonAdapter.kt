/*
 * Converts IdStatus to and from JSON with no required fields. fromJson starts every field at null,
 * stores whatever the string or boolean adapter returns for a matched key, and builds IdStatus
 * even when keys are missing. A single boolean adapter serves both isConfidentId and isAvailable,
 * and toJson writes all three keys in a fixed order.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import util.JsonAdapters
import util.StringUtils

class IdStatusJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IdStatus>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "isConfidentId",
        "isAvailable"
    )

    private val stringAdapter: JsonAdapter<String> = JsonAdapters.adapter(
        moshi,
        String::class.java,
        "id",
        "adapter(...)"
    )

    /**
     * javaObjectType gives the boxed java.lang.Boolean, which matches the Boolean? fields instead
     * of primitive boolean.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = JsonAdapters.adapter(
        moshi,
        Boolean::class.javaObjectType,
        "isConfidentId",
        "adapter(...)"
    )

    override fun fromJson(reader: JsonReader): IdStatus {
        reader.beginObject()
        var id: String? = null
        var isConfidentId: Boolean? = null
        var isAvailable: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unlike required fields, the result is stored with no unexpectedNull check.
                0 -> id = stringAdapter.fromJson(reader)
                1 -> isConfidentId = booleanAdapter.fromJson(reader)
                2 -> isAvailable = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key leaves its field null, so {} yields IdStatus(null, null, null).
        return IdStatus(
            id = id,
            isConfidentId = isConfidentId,
            isAvailable = isAvailable
        )
    }

    /**
     * Only the IdStatus itself must be non-null; its fields go to the adapters as they are.
     */
    override fun toJson(writer: JsonWriter, value: IdStatus?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("isConfidentId")
        booleanAdapter.toJson(writer, value.isConfidentId)
        writer.name("isAvailable")
        booleanAdapter.toJson(writer, value.isAvailable)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.build(
            30,
            "GeneratedJsonAdapter(IdStatus)",
            "toString(...)"
        )
}

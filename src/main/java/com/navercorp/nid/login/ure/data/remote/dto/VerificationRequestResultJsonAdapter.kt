/*
 * Converts between JSON and VerificationRequestResult by hand with Moshi. On read it walks the
 * object's fields, keeps "success" and "txId", and skips any other field. It then builds the
 * result, failing if success is null or absent. On write it emits both fields in a fixed order.
 */
package com.navercorp.nid.login.ure.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

// generated JsonAdapter (Moshi)
class VerificationRequestResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerificationRequestResult>() {
    /**
     * selectName matches against this list: it returns 0 for "success", 1 for "txId" and -1 for
     * any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "txId")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "success")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "txId")
    override fun fromJson(reader: JsonReader): VerificationRequestResult {
        var success: Boolean? = null
        var txId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for success throws right away instead of leaving the value
                // unset.
                0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                // A JSON null or absent txId both leave txId null.
                1 -> txId = stringAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // If success never appeared, construction throws missingProperty; an absent txId is simply
        // passed on as null.
        return VerificationRequestResult(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            txId = txId,
        )
    }

    override fun toJson(writer: JsonWriter, value_: VerificationRequestResult?) {
        // A null value is rejected here, so callers that need nullable output must wrap the
        // adapter in nullSafe().
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("txId")
        stringAdapter.toJson(writer, value_.txId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VerificationRequestResult)"
}

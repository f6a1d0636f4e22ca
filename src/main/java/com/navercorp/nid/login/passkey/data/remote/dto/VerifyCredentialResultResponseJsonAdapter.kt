/*
 * Converts VerifyCredentialResultResponse to and from a JSON object with keys result, status and
 * success using Moshi. Unlike the web variant, status here is read and written as an Int rather
 * than a String. fromJson fills one local per recognised key and builds the response at the end;
 * toJson writes the three keys in the order of options.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VerifyCredentialResultResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerifyCredentialResultResponse>() {
    /**
     * Indexes 0, 1 and 2 select result, status and success in the when in fromJson, so this list
     * and those branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result", "status", "success")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "result")
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "status")
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "success")

    override fun fromJson(reader: JsonReader): VerifyCredentialResultResponse {
        var result: String? = null
        var status: Int? = null
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Any other key returns -1 and is skipped along with its value, so extra server fields
            // do not break parsing.
            when (reader.selectName(options)) {
                0 -> result = stringAdapter.fromJson(reader)
                1 -> status = integerAdapter.fromJson(reader)
                2 -> success = booleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VerifyCredentialResultResponse(
            result = result,
            status = status,
            success = success
        )
    }

    override fun toJson(writer: JsonWriter, value_: VerifyCredentialResultResponse?) {
        // A null response throws rather than being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        stringAdapter.toJson(writer, value_.result)
        writer.name("status")
        integerAdapter.toJson(writer, value_.status)
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.endObject()
    }

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("VerifyCredentialResultResponse").append(')')
    }
}

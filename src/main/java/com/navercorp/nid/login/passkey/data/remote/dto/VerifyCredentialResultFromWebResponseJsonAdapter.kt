/*
 * Maps the web verification-result response, a JSON object with result, status, success,
 * resultCode and resultMsg, to VerifyCredentialResultFromWebResponse and back with Moshi. Three
 * shared adapters, for String, Boolean and Int, each read or write the fields of their type.
 * fromJson dispatches on the options index, and toJson writes all five keys in a fixed order.
 * Every field is nullable, so an object missing any key still parses.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VerifyCredentialResultFromWebResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerifyCredentialResultFromWebResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result", "status", "success", "resultCode", "resultMsg")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "result")
    /**
     * javaObjectType requests the boxed Boolean so the adapter's type matches the nullable
     * Boolean? field; the Int adapter below does the same for Int?.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "success")
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "resultCode")

    override fun fromJson(reader: JsonReader): VerifyCredentialResultFromWebResponse {
        var resultValue: String? = null
        var statusValue: String? = null
        var successValue: Boolean? = null
        var resultCodeValue: Int? = null
        var resultMsgValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> resultValue = stringAdapter.fromJson(reader)
                1 -> statusValue = stringAdapter.fromJson(reader)
                2 -> successValue = booleanAdapter.fromJson(reader)
                3 -> resultCodeValue = integerAdapter.fromJson(reader)
                // The JSON key resultMsg is stored in the resultMessage property, and toJson
                // writes it back under resultMsg, so the key name survives a round trip.
                4 -> resultMsgValue = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VerifyCredentialResultFromWebResponse(
            result = resultValue,
            status = statusValue,
            success = successValue,
            resultCode = resultCodeValue,
            resultMessage = resultMsgValue
        )
    }

    override fun toJson(writer: JsonWriter, value_: VerifyCredentialResultFromWebResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        stringAdapter.toJson(writer, value_.result)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("resultCode")
        integerAdapter.toJson(writer, value_.resultCode)
        writer.name("resultMsg")
        stringAdapter.toJson(writer, value_.resultMessage)
        writer.endObject()
    }

    /**
     * 59 is the exact length of the result: 21 prefix characters, 37 for the type name and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("VerifyCredentialResultFromWebResponse").append(')')
    }
}

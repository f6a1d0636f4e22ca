/*
 * Converts AuthenticationRequestJsonFromWebResponse to and from JSON with Moshi's streaming API.
 * The constructor fetches one adapter per value type from the Moshi instance: the nested Options
 * adapter plus String, Boolean and Int adapters, with the string adapter reused for both status
 * and resultMsg. fromJson reads keys in any order into nullable locals, hands the nested result
 * object to the Options adapter, discards unknown keys and constructs the DTO after the object
 * ends. toJson writes the five keys in declaration order and rejects a null top-level value.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthenticationRequestJsonFromWebResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthenticationRequestJsonFromWebResponse>() {
    /**
     * Positions matter: the when branches 0 to 4 in fromJson follow this order, so inserting a
     * name here shifts every index after it.
     */
    private val nameOptions: JsonReader.Options =
        JsonReader.Options.of(
            "result",
            "status",
            "success",
            "resultCode",
            "resultMsg",
        )

    private val resultAdapter: JsonAdapter<AuthenticationRequestJsonResponse.Options?> =
        moshi.adapter(
            AuthenticationRequestJsonResponse.Options::class.java,
            emptySet(),
            "result",
        )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "status",
        )

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "success",
        )

    /**
     * The boxed Int lets a JSON null decode to null, while a non-integer number such as 1.5 makes
     * the Int adapter throw.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "resultCode",
        )

    override fun fromJson(reader: JsonReader): AuthenticationRequestJsonFromWebResponse {
        var result: AuthenticationRequestJsonResponse.Options? = null
        var status: String? = null
        var success: Boolean? = null
        var resultCode: Int? = null
        var resultMsg: String? = null

        // beginObject throws if the next token is not the start of an object, so a top-level JSON
        // null or array fails here.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                0 -> result = resultAdapter.fromJson(reader)
                1 -> status = stringAdapter.fromJson(reader)
                2 -> success = booleanAdapter.fromJson(reader)
                3 -> resultCode = integerAdapter.fromJson(reader)
                4 -> resultMsg = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return AuthenticationRequestJsonFromWebResponse(
            result = result,
            status = status,
            success = success,
            resultCode = resultCode,
            resultMsg = resultMsg,
        )
    }

    override fun toJson(writer: JsonWriter, response: AuthenticationRequestJsonFromWebResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("result")
        // The nested result is delegated whole to the Options adapter, which writes its own
        // object.
        resultAdapter.toJson(writer, response.result)
        writer.name("status")
        stringAdapter.toJson(writer, response.status)
        writer.name("success")
        booleanAdapter.toJson(writer, response.success)
        writer.name("resultCode")
        integerAdapter.toJson(writer, response.resultCode)
        writer.name("resultMsg")
        stringAdapter.toJson(writer, response.resultMsg)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(62) {
            append("GeneratedJsonAdapter(AuthenticationRequestJsonFromWebResponse)")
        }
}

/*
 * Converts EnrollPasskeyResultResponse to and from a JSON object with five keys. The three string
 * keys share one String adapter, while success and resultCode use boxed Boolean and Int adapters
 * obtained from Moshi at construction. fromJson matches names against a table, fills nullable
 * locals and builds the response after the object closes. toJson writes the same keys in the same
 * order, including "resultMsg" for the resultMessage property.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EnrollPasskeyResultResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<EnrollPasskeyResultResponse>() {

    /**
     * selectName yields 0 to 4 by position here, and the when branches in fromJson assume this
     * exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "result",
        "status",
        "success",
        "resultCode",
        "resultMsg"
                                                                   )

    // Shared by "result", "status" and "resultMsg"
    private val resultAdapter: JsonAdapter<String?> = moshi
        .adapter(String::class.java, emptySet(), "result")

    private val successAdapter: JsonAdapter<Boolean?> = moshi
        .adapter(Boolean::class.javaObjectType, emptySet(), "success")

    private val resultCodeAdapter: JsonAdapter<Int?> = moshi
        .adapter(Int::class.javaObjectType, emptySet(), "resultCode")

    override fun fromJson(reader: JsonReader): EnrollPasskeyResultResponse = reader.run {
        beginObject()
        // Fields stay null when their key is absent: {"success":true,"resultCode":0} gives success
        // true, resultCode 0 and the three strings null.
        var resultFlagValue: String? = null
        var statusFlagValue: String? = null
        var successFlagValue: Boolean? = null
        var resultCodeFlagValue: Int? = null
        var resultMessageFlagValue: String? = null

        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    skipName()
                    skipValue()
                }

                0 -> {
                    resultFlagValue = resultAdapter.fromJson(this)
                }

                1 -> {
                    // status is read as text here, unlike the Int status in
                    // AuthenticationRequestJsonResponse.
                    statusFlagValue = resultAdapter.fromJson(this)
                }

                2 -> {
                    successFlagValue = successAdapter.fromJson(this)
                }

                3 -> {
                    resultCodeFlagValue = resultCodeAdapter.fromJson(this)
                }

                4 -> {
                    // The JSON key is "resultMsg" while the property is resultMessage, and both
                    // the name table and toJson keep the JSON spelling.
                    resultMessageFlagValue = resultAdapter.fromJson(this)
                }

                else -> Unit
            }
        }
        endObject()
        EnrollPasskeyResultResponse(
            result = resultFlagValue,
            status = statusFlagValue,
            success = successFlagValue,
            resultCode = resultCodeFlagValue,
            resultMessage = resultMessageFlagValue
                                   )
    }

    override fun toJson(writer: JsonWriter, value_: EnrollPasskeyResultResponse?) {
        if (value_ == null) {
            // A null root is rejected, and wrapping with nullSafe is how nullable values get
            // written.
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
                                      )
        }

        writer.run {
            beginObject()
            name("result")
            resultAdapter.toJson(this, value_.result)

            name("status")
            resultAdapter.toJson(this, value_.status)

            name("success")
            successAdapter.toJson(this, value_.success)

            name("resultCode")
            resultCodeAdapter.toJson(this, value_.resultCode)

            name("resultMsg")
            resultAdapter.toJson(this, value_.resultMessage)

            endObject()
        }
    }

    override fun toString(): String =
        buildString(49) { append("GeneratedJsonAdapter(EnrollPasskeyResultResponse)") }
}

/*
 * Converts AuthenticationRequestJsonResponse to and from a JSON object with the keys "result",
 * "status" and "success". Moshi supplies one adapter per field when this class is built, and both
 * directions hand each value to that adapter. So the nested "result" content is parsed by whatever
 * adapter Moshi has for AuthenticationRequestJsonResponse.Options. Reading matches names through a
 * prebuilt table and skips unknown keys, and writing emits the three names in a fixed order.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthenticationRequestJsonResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthenticationRequestJsonResponse>() {

    /**
     * selectName returns a position in this table, so the order here must match the branches 0, 1
     * and 2 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "result",
        "status",
        "success"
                                                                   )

    private val resultAdapter: JsonAdapter<AuthenticationRequestJsonResponse.Options?> = moshi
        .adapter(
            AuthenticationRequestJsonResponse.Options::class.java,
            emptySet(),
            "result"
                )

    private val statusAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "status"
                                                                )

    private val successAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "success"
                                                                     )

    override fun fromJson(reader: JsonReader): AuthenticationRequestJsonResponse = reader.run {
        beginObject()
        // Absent keys leave their field null: {"status":200} yields result null, status 200 and
        // success null.
        var resultFlagValue: AuthenticationRequestJsonResponse.Options? = null
        var statusFlagValue: Int? = null
        var successFlagValue: Boolean? = null

        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    skipName()
                    skipValue()
                }

                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> {
                    resultFlagValue = resultAdapter.fromJson(this)
                }

                1 -> {
                    statusFlagValue = statusAdapter.fromJson(this)
                }

                2 -> {
                    successFlagValue = successAdapter.fromJson(this)
                }

                else -> Unit
            }
        }
        // Consumes the closing brace so that a caller reading an enclosing document continues
        // after this object.
        endObject()
        AuthenticationRequestJsonResponse(
            result = resultFlagValue,
            status = statusFlagValue,
            success = successFlagValue
                                         )
    }

    override fun toJson(writer: JsonWriter, value_: AuthenticationRequestJsonResponse?) {
        if (value_ == null) {
            // A null root is rejected here rather than written.
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
                                      )
        }
        writer.run {
            beginObject()
            name("result")
            resultAdapter.toJson(this, value_.result)

            name("status")
            statusAdapter.toJson(this, value_.status)

            name("success")
            successAdapter.toJson(this, value_.success)

            endObject()
        }
    }

    override fun toString(): String =
        buildString(55) { append("GeneratedJsonAdapter(AuthenticationRequestJsonResponse)") }
}

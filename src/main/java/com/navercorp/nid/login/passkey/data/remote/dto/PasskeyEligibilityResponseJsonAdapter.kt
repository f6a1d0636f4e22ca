/*
 * Converts PasskeyEligibilityResponse to and from a JSON object with the single key
 * "isPasskeyNudgeTarget", read and written through a boxed Boolean adapter, and skips other keys
 * when reading.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PasskeyEligibilityResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<PasskeyEligibilityResponse>() {

    /**
     * With one name in the table, selectName returns 0 for it and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "isPasskeyNudgeTarget"
                                                                   )

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi
        .adapter(Boolean::class.javaObjectType, emptySet(), "isPasskeyNudgeTarget")

    override fun fromJson(reader: JsonReader): PasskeyEligibilityResponse = reader.run {
        beginObject()
        // Stays null unless the key is present, so {} decodes to isPasskeyNudgeTarget null, and a
        // repeated key keeps the last value.
        var booleanFlagValue: Boolean? = null

        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    skipName()
                    skipValue()
                }

                0 -> {
                    booleanFlagValue = booleanAdapter.fromJson(this)
                }

                else -> Unit
            }
        }
        // Consumes the closing brace so that an enclosing reader resumes after this object.
        endObject()
        PasskeyEligibilityResponse(
            isPasskeyNudgeTarget = booleanFlagValue
                                  )
    }

    override fun toJson(writer: JsonWriter, value_: PasskeyEligibilityResponse?) {
        if (value_ == null) {
            // A null root is rejected rather than written.
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
                                      )
        }

        writer.run {
            beginObject()
            name("isPasskeyNudgeTarget")
            booleanAdapter.toJson(this, value_.isPasskeyNudgeTarget)

            endObject()
        }
    }

    override fun toString(): String =
        buildString(48) { append("GeneratedJsonAdapter(PasskeyEligibilityResponse)") }
}

/*
 * Converts the relying-party entity of a registration request to and from a JSON object holding
 * optional name and id strings with Moshi. fromJson matches each key against options and reads its
 * value through one shared String adapter; toJson writes both keys back in the same order.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RegistrationRequestJsonResponse_PublicKeyCredentialRpEntityResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegistrationRequestJsonResponse.PublicKeyCredentialRpEntityResponse>() {
    /**
     * selectName returns a key's index in this list, 0 for name and 1 for id, so this order must
     * match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): RegistrationRequestJsonResponse.PublicKeyCredentialRpEntityResponse {
        var nameValue: String? = null
        var idValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their values; absent keys leave
            // their variable null, and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> nameValue = stringAdapter.fromJson(reader)
                1 -> idValue = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RegistrationRequestJsonResponse.PublicKeyCredentialRpEntityResponse(
            nameValue,
            idValue
        )
    }

    override fun toJson(writer: JsonWriter, value_: RegistrationRequestJsonResponse.PublicKeyCredentialRpEntityResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    override fun toString(): String = buildString(89) {
        append("GeneratedJsonAdapter(").append("RegistrationRequestJsonResponse.PublicKeyCredentialRpEntityResponse").append(')')
    }
}

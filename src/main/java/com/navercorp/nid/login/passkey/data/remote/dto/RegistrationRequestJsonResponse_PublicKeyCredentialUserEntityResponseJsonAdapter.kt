/*
 * Converts the user entity of a registration request to and from a JSON object with optional name,
 * id and displayName strings using Moshi. fromJson scans the object once, assigning each
 * recognised key by its options index, and builds the entity from whatever was found; toJson emits
 * the three keys in the same fixed order.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RegistrationRequestJsonResponse_PublicKeyCredentialUserEntityResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegistrationRequestJsonResponse.PublicKeyCredentialUserEntityResponse>() {
    /**
     * Index 0 is name, 1 is id and 2 is displayName; the when branches in fromJson rely on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "displayName")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): RegistrationRequestJsonResponse.PublicKeyCredentialUserEntityResponse {
        var nameValue: String? = null
        var idValue: String? = null
        var displayNameValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> nameValue = stringAdapter.fromJson(reader)
                1 -> idValue = stringAdapter.fromJson(reader)
                2 -> displayNameValue = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RegistrationRequestJsonResponse.PublicKeyCredentialUserEntityResponse(
            nameValue,
            idValue,
            displayNameValue
        )
    }

    override fun toJson(writer: JsonWriter, value_: RegistrationRequestJsonResponse.PublicKeyCredentialUserEntityResponse?) {
        // A null entity throws instead of being written as JSON null; callers that need null
        // output wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("displayName")
        stringAdapter.toJson(writer, value_.displayName)
        writer.endObject()
    }

    /**
     * Capacity 91 is the exact length of the result: 21 characters of prefix, 69 of type name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(91) {
        append("GeneratedJsonAdapter(").append("RegistrationRequestJsonResponse.PublicKeyCredentialUserEntityResponse").append(')')
    }
}

/*
 * Converts the app-id extension entry between a JSON object and AppIdResponse using Moshi's
 * streaming reader and writer. fromJson walks the object's keys, matches each against a
 * precomputed option table and fills a local variable, then builds the DTO once the object closes.
 * toJson writes the single "id" key back through the same string adapter.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthenticationExtensionsClientInputsResponse_AppIdResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthenticationExtensionsClientInputsResponse.AppIdResponse>() {
    /**
     * Index 0 in this table maps to "id", and selectName returns that index, or -1 for any other
     * key.
     */
    private val nameOptions: JsonReader.Options =
        JsonReader.Options.of("id")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    override fun fromJson(reader: JsonReader): AuthenticationExtensionsClientInputsResponse.AppIdResponse {
        var id: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                // A repeated "id" key overwrites the earlier value, so the last one wins, and a
                // missing key leaves id null.
                0 -> id = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return AuthenticationExtensionsClientInputsResponse.AppIdResponse(
            id = id,
        )
    }

    override fun toJson(writer: JsonWriter, response: AuthenticationExtensionsClientInputsResponse.AppIdResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, response.id)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(80) {
            append("GeneratedJsonAdapter(AuthenticationExtensionsClientInputsResponse.AppIdResponse)")
        }
}

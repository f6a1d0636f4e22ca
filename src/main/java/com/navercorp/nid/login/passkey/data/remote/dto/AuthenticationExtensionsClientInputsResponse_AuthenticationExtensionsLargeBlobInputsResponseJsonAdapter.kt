/*
 * Reads and writes the large-blob extension entry as a JSON object with three keys. fromJson loops
 * over the keys and dispatches on the index that selectName returns from the option table. It
 * stores each value in a nullable local, skips unknown keys together with their values, and builds
 * the DTO only after endObject. toJson rejects a null response and writes the three keys in a
 * fixed order. One string adapter serves both "support" and "write", while "read" goes through a
 * boxed Boolean adapter.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthenticationExtensionsClientInputsResponse_AuthenticationExtensionsLargeBlobInputsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthenticationExtensionsClientInputsResponse.AuthenticationExtensionsLargeBlobInputsResponse>() {
    private val nameOptions: JsonReader.Options =
        JsonReader.Options.of("support", "read", "write")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "support",
        )

    /**
     * javaObjectType asks Moshi for java.lang.Boolean rather than the primitive, so a JSON null
     * decodes to null instead of failing.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "read",
        )

    override fun fromJson(reader: JsonReader): AuthenticationExtensionsClientInputsResponse.AuthenticationExtensionsLargeBlobInputsResponse {
        var support: String? = null
        var read: Boolean? = null
        var write: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                0 -> support = stringAdapter.fromJson(reader)
                1 -> read = booleanAdapter.fromJson(reader)
                2 -> write = stringAdapter.fromJson(reader)
                -1 -> {
                    // Both calls are needed: skipName consumes the unmatched key and skipValue
                    // consumes its whole value, including nested objects, which leaves the reader
                    // positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return AuthenticationExtensionsClientInputsResponse.AuthenticationExtensionsLargeBlobInputsResponse(
            support = support,
            read = read,
            write = write,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        response: AuthenticationExtensionsClientInputsResponse.AuthenticationExtensionsLargeBlobInputsResponse?,
    ) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("support")
        stringAdapter.toJson(writer, response.support)
        writer.name("read")
        booleanAdapter.toJson(writer, response.read)
        writer.name("write")
        stringAdapter.toJson(writer, response.write)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(114) {
            append("GeneratedJsonAdapter(AuthenticationExtensionsClientInputsResponse.AuthenticationExtensionsLargeBlobInputsResponse)")
        }
}

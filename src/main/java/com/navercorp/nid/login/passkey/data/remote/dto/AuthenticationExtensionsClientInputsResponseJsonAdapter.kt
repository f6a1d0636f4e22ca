/*
 * Converts AuthenticationExtensionsClientInputsResponse to and from JSON with Moshi's streaming
 * reader and writer. Field names are matched by index against a fixed options table. Each value is
 * read by a delegate adapter that is built once from the Moshi instance, and the four values are
 * gathered into the data class at the end. Writing emits the same four names in the same order,
 * and a single Boolean delegate serves both credProps and uvm.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import util.JsonAdapters

class AuthenticationExtensionsClientInputsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthenticationExtensionsClientInputsResponse>() {
    /**
     * The order here fixes the indexes that selectName returns, so it must match the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "credProps",
        "appid",
        "largeBlob",
        "uvm"
    )

    private val credPropsAdapter: JsonAdapter<Boolean?> =
        JsonAdapters.adapter(moshi, Boolean::class.javaObjectType, "credProps", "adapter(...)")

    private val appIdAdapter: JsonAdapter<AuthenticationExtensionsClientInputsResponse.AppIdResponse?> =
        JsonAdapters.adapter(
            moshi,
            AuthenticationExtensionsClientInputsResponse.AppIdResponse::class.java,
            "appId", "adapter(...)"
        )

    private val authenticationExtensionsLargeBlobInputsAdapter:
            JsonAdapter<AuthenticationExtensionsClientInputsResponse.AuthenticationExtensionsLargeBlobInputsResponse?> =
        JsonAdapters.adapter(
            moshi,
            AuthenticationExtensionsClientInputsResponse.AuthenticationExtensionsLargeBlobInputsResponse::class.java,
            "largeBlob", "adapter(...)"
        )

    override fun fromJson(reader: JsonReader): AuthenticationExtensionsClientInputsResponse {
        // Keys absent from the JSON leave these values at null, and a repeated key keeps its last
        // value.
        var credProps: Boolean? = null
        var appId: AuthenticationExtensionsClientInputsResponse.AppIdResponse? = null
        var largeBlob: AuthenticationExtensionsClientInputsResponse.AuthenticationExtensionsLargeBlobInputsResponse? = null
        var uvm: Boolean? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> credProps = credPropsAdapter.fromJson(reader)
                1 -> appId = appIdAdapter.fromJson(reader)
                2 -> largeBlob = authenticationExtensionsLargeBlobInputsAdapter.fromJson(reader)
                // uvm is also a nullable Boolean, so the credProps adapter reads it too.
                3 -> uvm = credPropsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return AuthenticationExtensionsClientInputsResponse(credProps, appId, largeBlob, uvm)
    }

    override fun toJson(writer: JsonWriter, value: AuthenticationExtensionsClientInputsResponse?) {
        // A null object is refused rather than written as JSON null; the message tells callers to
        // wrap the adapter with nullSafe() to get null output.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        // Names are written in the same order as the options table, with appId written under the
        // JSON key appid.
        writer.name("credProps")
        credPropsAdapter.toJson(writer, value.credProps)
        writer.name("appid")
        appIdAdapter.toJson(writer, value.appId)
        writer.name("largeBlob")
        authenticationExtensionsLargeBlobInputsAdapter.toJson(writer, value.largeBlob)
        writer.name("uvm")
        credPropsAdapter.toJson(writer, value.uvm)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(AuthenticationExtensionsClientInputsResponse)"
}

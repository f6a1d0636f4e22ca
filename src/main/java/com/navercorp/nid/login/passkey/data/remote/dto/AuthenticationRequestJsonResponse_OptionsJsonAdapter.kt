/*
 * Converts AuthenticationRequestJsonResponse.Options to and from a JSON object with "username",
 * "requestId" and "publicKeyCredentialRequestOptions". Both string fields go through the same
 * String adapter. The nested options object is handed to the adapter Moshi supplies for
 * PublicKeyCredentialRequestOptionsResponse. fromJson fills three nullable locals by matching
 * names against the table below and builds the result once the object closes, and toJson writes
 * the three names in the same order.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthenticationRequestJsonResponse_OptionsJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthenticationRequestJsonResponse.Options>() {

    /**
     * Positions 0, 1 and 2 here are the selectName results that the when branches in fromJson test
     * for, so reordering the names requires reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "username",
        "requestId",
        "publicKeyCredentialRequestOptions"
                                                                   )

    // Shared by "username" and "requestId"
    private val usernameAdapter: JsonAdapter<String?> = moshi
        .adapter(String::class.java, emptySet(), "username")

    private val publicKeyCredentialRequestOptionsAdapter: JsonAdapter<AuthenticationRequestJsonResponse.PublicKeyCredentialRequestOptionsResponse?> = moshi
        .adapter(
            AuthenticationRequestJsonResponse.PublicKeyCredentialRequestOptionsResponse::class.java,
            emptySet(),
            "publicKeyCredentialRequestOptions"
                )

    override fun fromJson(reader: JsonReader): AuthenticationRequestJsonResponse.Options =
        reader.run {
            beginObject()
            // All three start null and stay null when their key is missing, so {"requestId":"r1"}
            // gives username null, requestId "r1" and no request options.
            var usernameFlagValue: String? = null
            var requestIdFlagValue: String? = null
            var publicKeyCredentialRequestOptionsFlagValue: AuthenticationRequestJsonResponse.PublicKeyCredentialRequestOptionsResponse? =
                null

            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        // Unknown name: skip it together with its value
                        skipName()
                        skipValue()
                    }

                    0 -> {
                        usernameFlagValue = usernameAdapter.fromJson(this)
                    }

                    1 -> {
                        // A repeated key overwrites the earlier value, so the last occurrence read
                        // is the one kept.
                        requestIdFlagValue = usernameAdapter.fromJson(this)
                    }

                    2 -> {
                        publicKeyCredentialRequestOptionsFlagValue = publicKeyCredentialRequestOptionsAdapter
                            .fromJson(this)
                    }

                    else -> Unit
                }
            }
            endObject()
            AuthenticationRequestJsonResponse.Options(
                username = usernameFlagValue,
                requestId = requestIdFlagValue,
                publicKeyCredentialRequestOptions = publicKeyCredentialRequestOptionsFlagValue
                                                     )
        }

    /**
     * The parameter named options shadows the options name table inside this method, so only the
     * object's fields are read here.
     */
    override fun toJson(
        writer: JsonWriter,
        options: AuthenticationRequestJsonResponse.Options?,
    ) {
        if (options == null) {
            // A null root is rejected, and nullable callers need the nullSafe wrapper the message
            // names.
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
                                      )
        }
        writer.run {
            beginObject()
            name("username")
            usernameAdapter.toJson(this, options.username)

            name("requestId")
            usernameAdapter.toJson(this, options.requestId)

            name("publicKeyCredentialRequestOptions")
            publicKeyCredentialRequestOptionsAdapter.toJson(
                this,
                options.publicKeyCredentialRequestOptions
                                                           )

            endObject()
        }
    }

    override fun toString(): String =
        buildString(63) { append("GeneratedJsonAdapter(AuthenticationRequestJsonResponse.Options)") }
}

/*
 * Converts AuthenticationRequestJsonResponse.PublicKeyCredentialRequestOptionsResponse to and from
 * a JSON object with six keys: challenge, timeout, rpId, allowCredentials, userVerification and
 * extensions. Each key is handled by an adapter chosen by its value's type. One String adapter
 * serves three keys, and a boxed Long adapter reads timeout. A list adapter built from a
 * parameterized type reads allowCredentials entry by entry through Moshi's adapter for
 * PublicKeyCredentialDescriptorResponse, and extensions goes to the adapter for
 * AuthenticationExtensionsClientInputsResponse. Unknown keys are skipped on read, and toJson
 * writes all six names in the table's order.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AuthenticationRequestJsonResponse_PublicKeyCredentialRequestOptionsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthenticationRequestJsonResponse.PublicKeyCredentialRequestOptionsResponse>() {

    /**
     * selectName returns the position of a matched name here, from 0 for challenge up to 5 for
     * extensions, and the when branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "challenge",
        "timeout",
        "rpId",
        "allowCredentials",
        "userVerification",
        "extensions"
                                                                   )

    // Shared by "challenge", "rpId" and "userVerification"
    private val challengeAdapter: JsonAdapter<String?> = moshi
        .adapter(String::class.java, emptySet(), "challenge")

    /**
     * javaObjectType requests the boxed java.lang.Long, matching the nullable Long? that the field
     * holds.
     */
    private val timeoutAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(), "timeout"
                                                                  )

    /**
     * Types.newParameterizedType keeps the element type, which List::class.java alone would lose
     * to erasure, so Moshi can decode each array entry as a PublicKeyCredentialDescriptorResponse.
     */
    private val allowCredentialsAdapter: JsonAdapter<List<PublicKeyCredentialDescriptorResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, PublicKeyCredentialDescriptorResponse::class.java
                                      ), emptySet(), "allowCredentials"
                     )

    private val extensionsAdapter: JsonAdapter<AuthenticationExtensionsClientInputsResponse?> = moshi
        .adapter(
            AuthenticationExtensionsClientInputsResponse::class.java,
            emptySet(),
            "extensions"
                )

    override fun fromJson(
        reader: JsonReader,
    ): AuthenticationRequestJsonResponse.PublicKeyCredentialRequestOptionsResponse = reader.run {
        beginObject()
        // Every field defaults to null: {"challenge":"c","timeout":60000} gives challenge "c",
        // timeout 60000 and the other four fields null.
        var challengeFlagValue: String? = null
        var timeoutFlagValue: Long? = null
        var rpIdFlagValue: String? = null
        var allowCredentialsFlagValue: List<PublicKeyCredentialDescriptorResponse>? = null
        var userVerificationFlagValue: String? = null
        var extensionsFlagValue: AuthenticationExtensionsClientInputsResponse? = null

        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    skipName()
                    skipValue()
                }

                0 -> {
                    challengeFlagValue = challengeAdapter.fromJson(this)
                }

                1 -> {
                    timeoutFlagValue = timeoutAdapter.fromJson(this)
                }

                2 -> {
                    // A repeated key overwrites the earlier value, so the last one read is kept.
                    rpIdFlagValue = challengeAdapter.fromJson(this)
                }

                3 -> {
                    allowCredentialsFlagValue = allowCredentialsAdapter.fromJson(this)
                }

                4 -> {
                    userVerificationFlagValue = challengeAdapter.fromJson(this)
                }

                5 -> {
                    extensionsFlagValue = extensionsAdapter.fromJson(this)
                }

                else -> Unit
            }
        }
        // Consumes the closing brace so the reader is left after this object for any enclosing
        // adapter.
        endObject()
        AuthenticationRequestJsonResponse.PublicKeyCredentialRequestOptionsResponse(
            challenge = challengeFlagValue,
            timeout = timeoutFlagValue,
            rpId = rpIdFlagValue,
            allowCredentials = allowCredentialsFlagValue,
            userVerification = userVerificationFlagValue,
            extensions = extensionsFlagValue
                                                                                   )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AuthenticationRequestJsonResponse.PublicKeyCredentialRequestOptionsResponse?,
    ) {
        if (value_ == null) {
            // A null root is rejected here rather than written.
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
                                      )
        }
        writer.run {
            beginObject()
            name("challenge")
            challengeAdapter.toJson(this, value_.challenge)

            name("timeout")
            timeoutAdapter.toJson(this, value_.timeout)

            name("rpId")
            challengeAdapter.toJson(this, value_.rpId)

            name("allowCredentials")
            allowCredentialsAdapter.toJson(this, value_.allowCredentials)

            name("userVerification")
            challengeAdapter.toJson(this, value_.userVerification)

            name("extensions")
            extensionsAdapter.toJson(this, value_.extensions)

            endObject()
        }
    }

    override fun toString(): String =
        buildString(97) {
            append("GeneratedJsonAdapter(AuthenticationRequestJsonResponse.PublicKeyCredentialRequestOptionsResponse)")
        }
}

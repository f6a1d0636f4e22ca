/*
 * Models the JSON reply to a passkey registration request, which Moshi turns into nested data
 * classes through generated adapters. The outer envelope carries status, success flag, result code
 * and message, while result holds a username, a request id and WebAuthn credential creation
 * options. Almost every property is nullable, so a missing or null key parses to null rather than
 * failing.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only resultMessage is renamed from its JSON key (resultMsg); all other properties keep their key
 * names.
 */
@JsonClass(generateAdapter = true)
internal data class RegistrationRequestJsonResponse(
    @Json(name = "result")
    val result: Options?,

    @Json(name = "status")
    val status: String?,

    @Json(name = "success")
    val success: Boolean?,

    @Json(name = "resultCode")
    val resultCode: Int?,

    @Json(name = "resultMsg")
    val resultMessage: String?,
) {
    /**
     * The creation options property is the one non-nullable field in the tree, so the generated
     * adapter throws a JsonDataException when that key is absent or null, rejecting the whole
     * response.
     */
    @JsonClass(generateAdapter = true)
    data class Options(
        @Json(name = "username")
        val username: String?,

        @Json(name = "requestId")
        val requestId: String?,

        @Json(name = "publicKeyCredentialCreationOptions")
        val publicKeyCredentialCreationOptions: PublicKeyCredentialCreationOptionsResponse,
    )

    /**
     * Challenge, user id and credential ids stay as raw strings; nothing here decodes them.
     */
    @JsonClass(generateAdapter = true)
    data class PublicKeyCredentialCreationOptionsResponse(
        @Json(name = "rp")
        val rp: PublicKeyCredentialRpEntityResponse?,

        @Json(name = "user")
        val user: PublicKeyCredentialUserEntityResponse?,

        @Json(name = "challenge")
        val challenge: String?,

        @Json(name = "pubKeyCredParams")
        val pubKeyCredParams: List<PublicKeyCredentialParametersResponse>?,

        @Json(name = "timeout")
        val timeout: Long?,

        @Json(name = "excludeCredentials")
        val excludeCredentials: List<PublicKeyCredentialDescriptorResponse>?,

        @Json(name = "authenticatorSelection")
        val authenticatorSelection: AuthenticatorSelectionCriteriaResponse?,

        @Json(name = "hints")
        val hints: List<String>?,

        @Json(name = "attestation")
        val attestation: String?,

        @Json(name = "attestationFormats")
        val attestationFormats: List<String>?,

        @Json(name = "extensions")
        val extensions: AuthenticationExtensionsClientInputsResponse?,
    )

    /**
     * Both rp values may be null, so callers must check them before use.
     */
    @JsonClass(generateAdapter = true)
    data class PublicKeyCredentialRpEntityResponse(
        @Json(name = "name")
        val name: String?,

        @Json(name = "id")
        val id: String?,
    )

    @JsonClass(generateAdapter = true)
    data class PublicKeyCredentialUserEntityResponse(
        @Json(name = "name")
        val name: String?,

        @Json(name = "id")
        val id: String?,

        @Json(name = "displayName")
        val displayName: String?,
    )

    /**
     * The alg value is a Long, so negative algorithm numbers parse without loss.
     */
    @JsonClass(generateAdapter = true)
    data class PublicKeyCredentialParametersResponse(
        @Json(name = "type")
        val type: String?,

        @Json(name = "alg")
        val alg: Long?,
    )

    /**
     * Attachment, residentKey and userVerification are kept as free strings, so unknown values
     * still parse.
     */
    @JsonClass(generateAdapter = true)
    data class AuthenticatorSelectionCriteriaResponse(
        @Json(name = "authenticatorAttachment")
        val authenticatorAttachment: String?,

        @Json(name = "residentKey")
        val residentKey: String?,

        @Json(name = "requireResidentKey")
        val requireResidentKey: Boolean?,

        @Json(name = "userVerification")
        val userVerification: String?,
    )
}

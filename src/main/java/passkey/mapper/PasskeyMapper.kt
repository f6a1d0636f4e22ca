/*
 * Converts passkey API results into the passkey domain models used by the login flow. Each public
 * method takes a NidApiResult and, on Success, copies the response DTO field by field. Every null
 * becomes a fixed default: "" for strings, false for flags, 0 or -1 for numbers, and an empty list
 * for lists. Any non-Success result gives a model filled with the same kind of defaults. The app
 * and web variants differ mainly in whether the server status string becomes a PasskeyStatus or
 * lands in statusMessage.
 */
package passkey.mapper

import com.navercorp.nid.base.network.response.NidApiResult
import com.navercorp.nid.login.passkey.data.remote.dto.AuthenticationRequestJsonFromWebResponse
import com.navercorp.nid.login.passkey.data.remote.dto.AuthenticationRequestJsonResponse
import com.navercorp.nid.login.passkey.data.remote.dto.EnrollPasskeyResultResponse
import com.navercorp.nid.login.passkey.data.remote.dto.PasskeyEligibilityResponse
import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJsonResponse
import com.navercorp.nid.login.passkey.data.remote.dto.VerifyCredentialResultFromWebResponse
import com.navercorp.nid.login.passkey.data.remote.dto.VerifyCredentialResultResponse

import nid.passkey.AppId
import nid.passkey.AuthenticationExtensionsClientInputs
import nid.passkey.AuthenticationExtensionsLargeBlobInputs
import nid.passkey.AuthenticationRequestJson
import nid.passkey.EnrollPasskeyResult
import nid.passkey.NidAuthenticatorSelectionCriteria
import nid.passkey.PublicKeyCredentialCreationOptions
import nid.passkey.PublicKeyCredentialDescriptor
import nid.passkey.PublicKeyCredentialParameters
import nid.passkey.PublicKeyCredentialRequestOptions
import nid.passkey.PublicKeyCredentialRpEntity
import nid.passkey.PublicKeyCredentialUserEntity
import nid.passkey.PasskeyEligibility
import nid.passkey.PasskeyStatus
import nid.passkey.RegistrationRequestJson
import nid.passkey.VerifyCredentialResult

/**
 * The object declares no fields. Callers see failures only as defaulted models, so success false
 * with empty strings can come from a failed call or from a response that omitted data, and the
 * returned value alone cannot always tell them apart.
 */
internal object PasskeyMapper {

    /**
     * Builds the WebAuthn creation options for registering a passkey. Nested fields are read
     * through the local options value, so a missing result or options block yields an options
     * object made entirely of defaults rather than null. Here status stays the raw server string,
     * unlike the authentication mappers, which convert it to PasskeyStatus.
     */
    fun mapRegistrationRequest(apiResult: NidApiResult<RegistrationRequestJsonResponse>): RegistrationRequestJson {
        // The failure arm names Failure and Exception with no else. Because this when is used as
        // an expression, the compiler must prove it exhaustive, so adding another NidApiResult
        // subtype breaks compilation here, while the other mappers would send it to their else
        // default.
        return when (apiResult) {
            is NidApiResult.Success -> apiResult.data.let { response ->
                val options = response.result?.publicKeyCredentialCreationOptions
                // resultCode falls back to 0 and resultMessage to "", so a response missing them
                // looks the same as an explicit zero code with no message.
                RegistrationRequestJson(
                    status = response.status ?: "",
                    success = response.success ?: false,
                    resultCode = response.resultCode ?: 0,
                    resultMessage = response.resultMessage ?: "",
                    username = response.result?.username ?: "",
                    requestId = response.result?.requestId ?: "",
                    options = PublicKeyCredentialCreationOptions(
                        rp = PublicKeyCredentialRpEntity(
                            name = options?.rp?.name ?: "",
                            id = options?.rp?.id ?: "",
                        ),
                        user = PublicKeyCredentialUserEntity(
                            name = options?.user?.name ?: "",
                            id = options?.user?.id ?: "",
                            displayName = options?.user?.displayName ?: "",
                        ),
                        challenge = options?.challenge ?: "",
                        pubKeyCredParams = options?.pubKeyCredParams?.map {
                            // Each algorithm entry keeps its type and alg number, and a missing
                            // alg becomes -1; for example, {type: "public-key", alg: null} maps to
                            // alg -1. A missing list becomes an empty list, not a list of default
                            // entries.
                            PublicKeyCredentialParameters(
                                type = it.type ?: "",
                                alg = it.alg ?: -1,
                            )
                        } ?: listOf(),
                        timeout = options?.timeout ?: -1,
                        excludeCredentials = options?.excludeCredentials?.map {
                            // Null entries are dropped from transports, so ["internal", null,
                            // "hybrid"] becomes ["internal", "hybrid"], and a missing transports
                            // list becomes empty.
                            PublicKeyCredentialDescriptor(
                                type = it.type ?: "",
                                id = it.id ?: "",
                                transports = it.transports?.filterNotNull() ?: listOf(),
                            )
                        } ?: listOf(),
                        // The authenticator attachment is always requested as platform.
                        authenticatorSelection = NidAuthenticatorSelectionCriteria(
                            authenticatorAttachment = "platform",
                            residentKey = options?.authenticatorSelection?.residentKey ?: "",
                            requireResidentKey = options?.authenticatorSelection?.requireResidentKey ?: false,
                            userVerification = options?.authenticatorSelection?.userVerification ?: "",
                        ),
                        hints = options?.hints ?: listOf(),
                        attestation = options?.attestation ?: "",
                        attestationFormats = options?.attestationFormats ?: listOf(),
                        extensions = AuthenticationExtensionsClientInputs(
                            credProps = options?.extensions?.credProps ?: false,
                            appId = AppId(options?.extensions?.appId?.id ?: ""),
                            largeBlob = AuthenticationExtensionsLargeBlobInputs(
                                support = options?.extensions?.largeBlob?.support ?: "",
                                read = options?.extensions?.largeBlob?.read ?: false,
                                write = options?.extensions?.largeBlob?.write ?: "",
                            ),
                            uvm = options?.extensions?.uvm ?: false,
                        ),
                    ),
                )
            }
            is NidApiResult.Failure, is NidApiResult.Exception -> {
                // Both Failure and Exception land here and lose any error detail. The options come
                // from createDefault instead of being built inline as in the success branch.
                RegistrationRequestJson(
                    status = "",
                    success = false,
                    resultCode = 0,
                    resultMessage = "",
                    username = "",
                    requestId = "",
                    options = PublicKeyCredentialCreationOptions.createDefault(),
                )
            }
        }
    }

    /**
     * Builds the WebAuthn request options for signing in with an existing passkey from the app API
     * response. Unlike the registration mapper, status goes through PasskeyStatus.fromValue, while
     * statusMessage, resultCode and resultMessage are fixed at "", 0 and "" whatever the response
     * holds.
     */
    fun mapAuthenticationRequest(apiResult: NidApiResult<AuthenticationRequestJsonResponse>): AuthenticationRequestJson {
        // Every non-Success result falls to the else default.
        return when (apiResult) {
            is NidApiResult.Success -> apiResult.data.let { response ->
                val options = response.result?.publicKeyCredentialRequestOptions
                // A missing timeout shows up as -1 rather than 0, matching the registration
                // mapper, so downstream code sees that sentinel, not an absent value.
                AuthenticationRequestJson(
                    status = PasskeyStatus.fromValue(response.status),
                    statusMessage = "",
                    success = response.success ?: false,
                    resultCode = 0,
                    resultMessage = "",
                    username = response.result?.username ?: "",
                    requestId = response.result?.requestId ?: "",
                    options = PublicKeyCredentialRequestOptions(
                        challenge = options?.challenge ?: "",
                        timeout = options?.timeout ?: -1,
                        rpId = options?.rpId ?: "",
                        allowCredentials = options?.allowCredentials?.map {
                            // Built the same way as excludeCredentials in mapRegistrationRequest.
                            // This descriptor mapping appears in three places, so a change to one
                            // copy does not reach the others.
                            PublicKeyCredentialDescriptor(
                                type = it.type ?: "",
                                id = it.id ?: "",
                                transports = it.transports?.filterNotNull() ?: listOf(),
                            )
                        } ?: listOf(),
                        userVerification = options?.userVerification ?: "",
                        extensions = AuthenticationExtensionsClientInputs(
                            credProps = options?.extensions?.credProps ?: false,
                            appId = AppId(options?.extensions?.appId?.id ?: ""),
                            largeBlob = AuthenticationExtensionsLargeBlobInputs(
                                support = options?.extensions?.largeBlob?.support ?: "",
                                read = options?.extensions?.largeBlob?.read ?: false,
                                write = options?.extensions?.largeBlob?.write ?: "",
                            ),
                            uvm = options?.extensions?.uvm ?: false,
                        ),
                    ),
                )
            }
            else -> {
                // Non-Success default: status is PasskeyStatus.NONE and the options come from
                // PublicKeyCredentialRequestOptions.createDefault.
                AuthenticationRequestJson(
                    status = PasskeyStatus.NONE,
                    statusMessage = "",
                    success = false,
                    resultCode = 0,
                    resultMessage = "",
                    username = "",
                    requestId = "",
                    options = PublicKeyCredentialRequestOptions.createDefault(),
                )
            }
        }
    }

    /**
     * A missing result becomes "". Like mapAuthenticationRequest, resultCode and
     * resultMessage are always 0 and "" here.
     */
    fun mapVerifyResult(apiResult: NidApiResult<VerifyCredentialResultResponse>): VerifyCredentialResult {
        // On Success the status string passes through PasskeyStatus.fromValue and success defaults
        // to false when absent. Any other result yields value "" and status NONE.
        return when (apiResult) {
            is NidApiResult.Success -> apiResult.data.let { response ->
                VerifyCredentialResult(
                    value = response.result ?: "",
                    status = PasskeyStatus.fromValue(response.status),
                    statusMessage = "",
                    success = response.success ?: false,
                    resultCode = 0,
                    resultMessage = "",
                )
            }
            else -> {
                // Every field takes its default here, so only success false and status NONE mark
                // the call as not successful.
                VerifyCredentialResult(
                    value = "",
                    status = PasskeyStatus.NONE,
                    statusMessage = "",
                    success = false,
                    resultCode = 0,
                    resultMessage = "",
                )
            }
        }
    }

    /**
     * Reduces the eligibility response to one flag taken from isPasskeyNudgeTarget. A null flag, a
     * Failure and an Exception all give isEligible false, so a caller cannot tell an ineligible
     * user from an error.
     */
    fun mapPasskeyEligibility(apiResult: NidApiResult<PasskeyEligibilityResponse>): PasskeyEligibility {
        return when (apiResult) {
            is NidApiResult.Success -> apiResult.data.let { response ->
                PasskeyEligibility(
                    isEligible = response.isPasskeyNudgeTarget ?: false,
                )
            }

            else -> {
                // Any non-Success result counts as not eligible.
                PasskeyEligibility(
                    isEligible = false,
                )
            }
        }
    }

    /**
     * Copies all five enrolment fields directly, keeping status as a raw string as
     * mapRegistrationRequest does. A null resultCode becomes 0 and the other fields take their
     * usual defaults.
     */
    fun mapEnrollResult(apiResult: NidApiResult<EnrollPasskeyResultResponse>): EnrollPasskeyResult {
        return when (apiResult) {
            is NidApiResult.Success -> apiResult.data.let { response ->
                EnrollPasskeyResult(
                    result = response.result ?: "",
                    status = response.status ?: "",
                    success = response.success ?: false,
                    resultCode = response.resultCode ?: 0,
                    resultMessage = response.resultMessage ?: "",
                )
            }

            else -> {
                // Default for any non-Success result; success false is the only field that
                // separates it from a successful response that happened to carry empty values.
                EnrollPasskeyResult(
                    result = "",
                    status = "",
                    success = false,
                    resultCode = 0,
                    resultMessage = "",
                )
            }
        }
    }

    /**
     * Same options mapping as mapAuthenticationRequest, but the response type uses resultMsg
     * for the message.
     */
    fun mapAuthenticationRequestFromWeb(apiResult: NidApiResult<AuthenticationRequestJsonFromWebResponse>): AuthenticationRequestJson {
        // Unlike the app variant, status is always PasskeyStatus.NONE and the server status string
        // moves into statusMessage. resultCode and the message are copied from the response
        // instead of being fixed.
        return when (apiResult) {
            is NidApiResult.Success -> apiResult.data.let { response ->
                val options = response.result?.publicKeyCredentialRequestOptions
                // Example: a response with status "OK" and resultCode null gives status NONE,
                // statusMessage "OK" and resultCode 0.
                AuthenticationRequestJson(
                    status = PasskeyStatus.NONE,
                    statusMessage = response.status ?: "",
                    success = response.success ?: false,
                    resultCode = response.resultCode ?: 0,
                    resultMessage = response.resultMsg ?: "",
                    username = response.result?.username ?: "",
                    requestId = response.result?.requestId ?: "",
                    options = PublicKeyCredentialRequestOptions(
                        challenge = options?.challenge ?: "",
                        timeout = options?.timeout ?: -1,
                        rpId = options?.rpId ?: "",
                        allowCredentials = options?.allowCredentials?.map {
                            // Null transports are removed and missing fields default exactly as in
                            // the app variant.
                            PublicKeyCredentialDescriptor(
                                type = it.type ?: "",
                                id = it.id ?: "",
                                transports = it.transports?.filterNotNull() ?: listOf(),
                            )
                        } ?: listOf(),
                        userVerification = options?.userVerification ?: "",
                        extensions = AuthenticationExtensionsClientInputs(
                            credProps = options?.extensions?.credProps ?: false,
                            appId = AppId(options?.extensions?.appId?.id ?: ""),
                            largeBlob = AuthenticationExtensionsLargeBlobInputs(
                                support = options?.extensions?.largeBlob?.support ?: "",
                                read = options?.extensions?.largeBlob?.read ?: false,
                                write = options?.extensions?.largeBlob?.write ?: "",
                            ),
                            uvm = options?.extensions?.uvm ?: false,
                        ),
                    ),
                )
            }
            else -> {
                // Same default as mapAuthenticationRequest, so the app and web failure results are
                // identical.
                AuthenticationRequestJson(
                    status = PasskeyStatus.NONE,
                    statusMessage = "",
                    success = false,
                    resultCode = 0,
                    resultMessage = "",
                    username = "",
                    requestId = "",
                    options = PublicKeyCredentialRequestOptions.createDefault(),
                )
            }
        }
    }

    /**
     * Web counterpart of mapVerifyResult. status is fixed at NONE and the server status string
     * goes to statusMessage, while resultCode and resultMessage are copied with 0 and "" defaults
     * instead of being fixed.
     */
    fun mapVerifyResultFromWeb(apiResult: NidApiResult<VerifyCredentialResultFromWebResponse>): VerifyCredentialResult {
        return when (apiResult) {
            is NidApiResult.Success -> apiResult.data.let { response ->
                VerifyCredentialResult(
                    value = response.result ?: "",
                    status = PasskeyStatus.NONE,
                    statusMessage = response.status ?: "",
                    success = response.success ?: false,
                    resultCode = response.resultCode ?: 0,
                    resultMessage = response.resultMessage ?: "",
                )
            }
            else -> {
                // Same default as mapVerifyResult, so app and web failures cannot be told apart
                // from the returned value.
                VerifyCredentialResult(
                    value = "",
                    status = PasskeyStatus.NONE,
                    statusMessage = "",
                    success = false,
                    resultCode = 0,
                    resultMessage = "",
                )
            }
        }
    }
}

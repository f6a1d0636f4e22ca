/*
 * Fetches the options a passkey assertion needs, from one of two sources. The SDK path calls
 * repository.fetchAuthenticationRequestJson. The web-linked path calls
 * repository.requestAuthenticationOptions with the getAuthenticationOptions command and a session
 * key. Each path logs the response and then applies its own gate: the SDK path rejects any status
 * other than PasskeyStatus.NONE, and the web path rejects a minus-nine result code as an expired
 * session. The caller gets the AuthenticationRequestJson back only when that gate passes.
 */
package passkey.usecase

import com.navercorp.nid.nelo.NidNelo
import nid.passkey.AuthenticationRequestJson
import nid.passkey.PasskeyStatus
import passkey.repository.PasskeyRepository
import passkey2.PasskeyErrorCode
import passkey2.PasskeyException

/**
 * 인증(Assertion. 패스키 검증) 옵션 요청 제이슨 데이터 요청 유즈케이스
 */
internal class FetchAuthenticationRequestJsonUseCase(
    private val repository: PasskeyRepository
) {
    /**
     * SDK 내부에서 패스키 인증 정보 요청
     */
    suspend fun fetchAuthenticationRequestFromSdk(
        localId: String? = null
    ): AuthenticationRequestJson {
        NidNelo.info(
            Tag.FETCH_AUTHENTICATION_REQUEST,
            "fromSdk()"
        )

        // Consent loading is turned on with the fixed consent item code shown. localId defaults to
        // null and is forwarded as it is, so the repository decides what a missing id means.
        val authenticationRequestJson = repository.fetchAuthenticationRequestJson(
            consentItemCode = "131072",
            localId = localId,
            loadConsent = true
        )

        NidNelo.info(
            Tag.FETCH_AUTHENTICATION_REQUEST,
            """
            fromSdk()
            authenticationRequestJson.success: ${authenticationRequestJson.isSuccess}
            authenticationRequestJson.passkeyStatus: ${authenticationRequestJson.status}
            authenticationRequestJson.requestJson: ${authenticationRequestJson.requestJson}
        """.trimIndent()
        )

        val passkeyStatus = authenticationRequestJson.status
        // isSuccess is only logged and never checked, so a response with status NONE is returned
        // even when isSuccess is false. Any other status ends in PASSKEY_AUTHENTICATION_FAILED.
        if (passkeyStatus != PasskeyStatus.NONE) {
            throw PasskeyException.create(PasskeyErrorCode.PASSKEY_AUTHENTICATION_FAILED)
        }

        return authenticationRequestJson
    }

    /**
     * 웹 연동 시 패스키 인증 정보 요청
     *
     * @param sessionKey 세션키
     */
    suspend fun fetchAuthenticationRequestFromWeb(
        sessionKey: String
    ): AuthenticationRequestJson {
        NidNelo.info(
            Tag.FETCH_AUTHENTICATION_REQUEST,
            """
            fromWeb()
            sessionKey = ****
        """.trimIndent()
        )

        val authenticationRequestJson = repository.requestAuthenticationOptions(
            command = "getAuthenticationOptions",
            sessionKey = sessionKey
        )

        // This log reads statusMessage, not the status value that the SDK path logs and checks.
        NidNelo.info(
            Tag.FETCH_AUTHENTICATION_REQUEST,
            """
            fromWeb()
            authenticationRequestJson.success: ${authenticationRequestJson.isSuccess}
            authenticationRequestJson.status: ${authenticationRequestJson.statusMessage}
            authenticationRequestJson.requestJson: ${authenticationRequestJson.requestJson}
        """.trimIndent()
        )

        // Only the minus-nine code is rejected here. Neither status nor isSuccess is checked on
        // this path, so any other response goes back to the caller.
        if (authenticationRequestJson.isResultCodeMinusNine) {
            throw PasskeyException.create(PasskeyErrorCode.PASSKEY_SESSION_EXPIRED)
        }

        return authenticationRequestJson
    }

    private companion object {
        /**
         * Tag
         */
        object Tag {
            const val FETCH_AUTHENTICATION_REQUEST = "FetchAuthenticationRequestJson"
        }
    }
}

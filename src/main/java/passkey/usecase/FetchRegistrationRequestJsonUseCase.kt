/*
 * Fetches the options for registering a passkey, from one of two sources. The SDK path calls
 * repository.fetchRegistrationRequestJson. The web path calls
 * repository.requestRegistrationOptions with the getRegistrationOptions command, a session key and
 * the logged-in id from NidLoginManager. Both paths throw PASSKEY_CREATION_FAILED when
 * isSuccessful() is false. The web path also refuses to contact the server without an id, and it
 * maps a minus-nine result to PASSKEY_SESSION_EXPIRED. The returned RegistrationRequestJson is the
 * type that EnrollPasskeyCredentialUseCase takes alongside the created credential.
 */
package passkey.usecase

import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.nelo.NidNelo
import nid.passkey.RegistrationRequestJson
import passkey.repository.PasskeyRepository
import passkey2.PasskeyErrorCode
import passkey2.PasskeyException

/**
 * 등록(Registration. 패스키 생성) 옵션 요청 제이슨 데이터 요청 유즈케이스
 */
internal class FetchRegistrationRequestJsonUseCase(
    private val repository: PasskeyRepository
) {
    /**
     * SDK 내부에서 패스키 등록 정보 요청
     */
    suspend fun fetchRegistrationRequestFromSdk(): RegistrationRequestJson {
        NidNelo.info(
            Tag.FETCH_REGISTRATION_REQUEST,
            "fromSdk()"
        )

        val registrationRequestJson = repository.fetchRegistrationRequestJson()

        NidNelo.info(
            Tag.FETCH_REGISTRATION_REQUEST,
            """
            fromSdk()
            registrationRequestJson: $registrationRequestJson
        """.trimIndent()
        )

        // This path looks at nothing beyond isSuccessful(), so it never raises a session-expired
        // error.
        if (!registrationRequestJson.isSuccessful()) {
            // 패스키 생성 항목 요청 실패에 대하여
            throw PasskeyException.create(PasskeyErrorCode.PASSKEY_CREATION_FAILED)
        }

        return registrationRequestJson
    }

    /**
     * 웹 연동 시 패스키 등록 정보 요청
     *
     * @param sessionKey 세션키
     */
    suspend fun fetchRegistrationRequestFromWeb(sessionKey: String): RegistrationRequestJson {
        NidNelo.info(
            Tag.FETCH_REGISTRATION_REQUEST,
            """
            fromWeb()
            sessionKey = ****
            """.trimIndent()
        )

        // The id is read before any network call, so a logged-out state fails at once with no
        // server round trip. Null and an empty string are treated alike.
        val localId = NidLoginManager.getEffectiveId()
        if (localId.isNullOrEmpty()) {
            // 로그인된 아이디가 없으면 패스키를 생성하지 않는다
            throw PasskeyException.create(PasskeyErrorCode.PASSKEY_CREATION_FAILED)
        }

        val registrationRequestJson = repository.requestRegistrationOptions(
            command = "getRegistrationOptions",
            sessionKey = sessionKey,
            localId = localId
        )

        NidNelo.info(
            Tag.FETCH_REGISTRATION_REQUEST,
            """
            fromWeb()
            registrationRequestJson: $registrationRequestJson
            """.trimIndent()
        )

        if (!registrationRequestJson.isSuccessful()) {
            // 패스키 생성 항목 요청 실패에 대하여
            throw PasskeyException.create(PasskeyErrorCode.PASSKEY_CREATION_FAILED)
        }

        // The success check runs first, so this branch is reached only by a response that passes
        // isSuccessful() and still carries the minus-nine code. A response that fails both checks
        // throws PASSKEY_CREATION_FAILED instead.
        if (registrationRequestJson.isResultCodeMinusNine()) {
            throw PasskeyException.create(PasskeyErrorCode.PASSKEY_SESSION_EXPIRED)
        }

        return registrationRequestJson
    }

    private companion object {
        /**
         * Tag
         */
        object Tag {
            const val FETCH_REGISTRATION_REQUEST = "FetchRegistrationRequestJson"
        }
    }
}

/*
 * Sends a newly created passkey credential to the server in one of two ways. enrollFromSdk posts
 * to repository.enrollPasskeyCredential with the default locale. enrollFromWeb posts to
 * repository.postEnrollment with the sendRegistrationResult command and a session key. Both paths
 * build the same JSON body, which pairs the requestId of the RegistrationRequestJson with the
 * parsed registrationResponseJson. Only the web path turns a minus-nine result into a
 * session-expired exception.
 */
package passkey.usecase

import androidx.credentials.CreatePublicKeyCredentialResponse
import com.navercorp.nid.core.ext.toRequestBody
import com.navercorp.nid.nelo.NidNelo
import nid.passkey.EnrollPasskeyResult
import nid.passkey.RegistrationRequestJson
import org.json.JSONObject
import passkey.repository.PasskeyRepository
import passkey2.PasskeyErrorCode
import passkey2.PasskeyException
import java.util.Locale

/**
 * 생성한 passkey credential을 서버에 등록
 */
internal class EnrollPasskeyCredentialUseCase(
    private val repository: PasskeyRepository
) {
    /**
     * SDK 내부에서 passkey 생성 후 서버에 등록
     */
    suspend fun enrollFromSdk(
        registrationRequestJson: RegistrationRequestJson,
        publicKeyCredentialResponse: CreatePublicKeyCredentialResponse
    ): EnrollPasskeyResult {
        NidNelo.info(
            Tag.ENROLL_PASSKEY,
            """
            fromSdk()
            registrationRequestJson.requestJson: ${registrationRequestJson.getRequestOptionsString()}
            publicKeyCredentialResponse.registrationResponseJson: ${publicKeyCredentialResponse.registrationResponseJson}
        """.trimIndent()
        )

        // Locale.getDefault().toString() gives a form such as ko_KR or en_US, which uses an
        // underscore rather than the hyphen of a language tag.
        val enrollPasskeyResult = repository.enrollPasskeyCredential(
            locale = Locale.getDefault().toString(),
            body = JSONObject().apply {
                put("requestId", registrationRequestJson.requestId)
                // registrationResponseJson is parsed into a JSONObject so that it nests as an
                // object and not as an escaped string. Malformed JSON makes the JSONObject
                // constructor throw JSONException before any network call.
                put("credential", JSONObject(publicKeyCredentialResponse.registrationResponseJson))
            }.toRequestBody()
        )

        NidNelo.info(
            Tag.ENROLL_PASSKEY,
            """
            fromSdk()
            enrollPasskeyResult: $enrollPasskeyResult
        """.trimIndent()
        )

        // This path checks no result code, so the caller gets whatever EnrollPasskeyResult the
        // repository returned, successful or not.
        return enrollPasskeyResult
    }

    /**
     * 웹 연동 시 생성한 passkey를 서버에 등록
     */
    suspend fun enrollFromWeb(
        sessionKey: String,
        registrationRequestJson: RegistrationRequestJson,
        publicKeyCredentialResponse: CreatePublicKeyCredentialResponse
    ): EnrollPasskeyResult {
        // Only a mask is logged in place of the session key.
        NidNelo.info(
            Tag.ENROLL_PASSKEY,
            """
            fromWeb()
            sessionKey : ****
        """.trimIndent()
        )

        val enrollPasskeyResult = repository.postEnrollment(
            command = "sendRegistrationResult",
            sessionKey = sessionKey,
            body = JSONObject().apply {
                put("requestId", registrationRequestJson.requestId)
                put("credential", JSONObject(publicKeyCredentialResponse.registrationResponseJson))
            }.toRequestBody()
        )

        NidNelo.info(
            Tag.ENROLL_PASSKEY,
            """
            fromWeb()
            enrollPasskeyResult: $enrollPasskeyResult
        """.trimIndent()
        )

        // This check runs after logging, so the raw result is still recorded. A minus-nine result
        // becomes PASSKEY_SESSION_EXPIRED, and any other result is returned for the caller to
        // inspect.
        if (enrollPasskeyResult.isResultCodeMinusNine) {
            throw PasskeyException.create(PasskeyErrorCode.PASSKEY_SESSION_EXPIRED)
        }

        return enrollPasskeyResult
    }

    private companion object {
        /**
         * Tag
         */
        object Tag {
            const val ENROLL_PASSKEY = "EnrollPasskeyCredentials"
        }
    }
}

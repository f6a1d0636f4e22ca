/*
 * Asks the repository whether a passkey may be registered. There is one entry point for after
 * sign-up and one for after login, and they differ only in the task string sent (join or login)
 * and in their log labels. Results are logged and returned without any check, so the caller
 * handles success and failure.
 */
package passkey.usecase

import com.navercorp.nid.nelo.NidNelo
import nid.passkey.PasskeyEligibility
import passkey.repository.PasskeyRepository

/**
 * 패스키 등록 후보 조회 Usecase
 */
internal class GetPasskeyEligibilityUseCase(
    private val repository: PasskeyRepository
) {
    suspend fun getEligibilityAfterJoin(): PasskeyEligibility {
        NidNelo.info(Tag.GET_PASSKEY_ELIGIBILITY, "afterJoin()")

        // The task string is the only argument, and no session key or id is passed from here.
        val passkeyEligibility = repository.fetchEligibility(
            task = "join"
        )

        NidNelo.info(
            Tag.GET_PASSKEY_ELIGIBILITY,
            """
            afterJoin()
            passkeyEligibility: $passkeyEligibility
            """.trimIndent()
        )

        return passkeyEligibility
    }

    suspend fun getEligibilityAfterLogin(): PasskeyEligibility {
        NidNelo.info(Tag.GET_PASSKEY_ELIGIBILITY, "afterLogin()")

        // Only the task value changes from the join path.
        val passkeyEligibility = repository.fetchEligibility(
            task = "login"
        )

        NidNelo.info(
            Tag.GET_PASSKEY_ELIGIBILITY,
            """
            afterLogin()
            passkeyEligibility: $passkeyEligibility
            """.trimIndent()
        )

        return passkeyEligibility
    }

    private companion object {
        /**
         * Tag
         */
        object Tag {
            const val GET_PASSKEY_ELIGIBILITY = "GetPasskeyEligibility"
        }
    }
}

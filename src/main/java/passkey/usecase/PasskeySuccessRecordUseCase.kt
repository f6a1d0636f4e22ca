/*
 * Reads and writes one success flag held by PasskeyRepository and logs each access through
 * NidNelo. A read is logged before and after, and a write is logged before it happens.
 */
package passkey.usecase

import com.navercorp.nid.nelo.NidNelo
import passkey.repository.PasskeyRepository

internal class PasskeySuccessRecordUseCase(
    private val repository: PasskeyRepository,
) {

    fun fetchSucceed(): Boolean {
        NidNelo.info(TAG, "fetch()")
        val isSucceed = repository.getSucceed()
        NidNelo.info(
            tag = TAG,
            message = """
            fetch()
            isSucceed: $isSucceed
        """.trimIndent()
        )
        return isSucceed
    }

    fun updateSucceed(isSuccess: Boolean) {
        NidNelo.info(
            tag = TAG,
            message = """
            update()
            isSuccess: $isSuccess
        """.trimIndent()
        )
        // The value is logged before the write, so it appears in the log even if setSucceed fails.
        repository.setSucceed(isSuccess)
    }

    companion object {
        private const val TAG = "ManagePasskeySuccessRecord"
    }
}

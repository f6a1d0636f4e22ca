/*
 * Returns the stored RSA key only while it lies inside its timestamp window and its parts meet
 * minimum lengths. Otherwise it clears the stored key and returns a new empty NidRsaKey().
 */
package login4

import com.navercorp.nid.utils.NidTimestamp
import nid.login.NidRsaKey
import repository.LoginRepository

/**
 * RSA 키를 조회하고 유효성을 검증하는 클래스
 */
internal class RsaKeyProvider(private val repository: LoginRepository) {

    private companion object {

        const val RSA_VALID_TIMEOUT = 60 * 60

        const val RSA_TIMEOUT = 7 * 24 * 60 * 60
    }

    fun getRsaKey(): NidRsaKey {
        val rsaKey = repository.getStoredRsaKey()
        val timestamp = repository.getRsaKeyTimestamp()
        val currentTimestamp = NidTimestamp.current()

        // The window is (timestamp - 3600, timestamp + 604800) in NidTimestamp units. For example,
        // a stored value of 1000000 accepts a current value strictly between 996400 and 1604800.
        // The key, exponent and modulus lengths must exceed 1, 4 and 10.
        if (timestamp - RSA_VALID_TIMEOUT < currentTimestamp && currentTimestamp < timestamp + RSA_TIMEOUT && rsaKey.key.length > 1 && rsaKey.exponent.length > 4 && rsaKey.modulus.length > 10) {
            return rsaKey
        } else {
            repository.clearRsaKey()
            return NidRsaKey()
        }
    }

}

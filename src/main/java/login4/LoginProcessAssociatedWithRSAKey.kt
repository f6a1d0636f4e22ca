/*
 * Persists an RSA key through RsaKeyManager only when the key, exponent and modulus are all
 * present and each is longer than four characters. A null key or any short part is dropped
 * silently.
 */
package login4

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog
import nid.login.NidRsaKey
import repository.LoginRepository
import rsa.RsaKeyManager

/**
 * 유효한 RSA 키를 저장한다.
 */
internal class LoginProcessAssociatedWithRSAKey(
    private val repository: LoginRepository
) {
    companion object {
        private const val LOG_TAG = "LoginProcessAssociatedWithRSAKey"
    }

    operator fun invoke(nidRsaKey: NidRsaKey?) {
        NidLog.d(LOG_TAG, "invoke()")

        nidRsaKey?.let { key ->
            if (!key.modulus.isNullOrEmpty() &&
                !key.exponent.isNullOrEmpty() &&
                !key.key.isNullOrEmpty() &&
                key.key.length > 4 &&
                key.exponent.length > 4 &&
                key.modulus.length > 4) {

                // A new RsaKeyManager is built from the application context on each save instead
                // of going through the injected repository.
                val rsaKeyDao = RsaKeyManager(NidAppContext.ctx)
                rsaKeyDao.saveRsaKey(key.key, key.exponent, key.modulus)
            }
        }
    }
}

/*
 * Stamps the given key, exponent and modulus with the current NidTimestamp value and passes all
 * four to the repository in a single call.
 */
package login4

import com.navercorp.nid.utils.NidTimestamp
import repository.LoginRepository

/**
 * 키 타임스탬프를 저장하는 클래스
 */
internal class KeyTimestampSaver(private val repository: LoginRepository) {

    fun save(key: String, exponent: String, modulus: String) {
        val timestamp = NidTimestamp.current()
        repository.saveKeyTimestamp(key, exponent, modulus, timestamp)
    }
}

/*
 * Stores a consent flag for an account through the repository, logging each argument first. The
 * Boolean is written as the string "true" or "false" rather than as a Boolean.
 */
package app.consent

import com.navercorp.nid.log.NidLog
import repo.ConsentRepository

class SetUreConsent(private val repository: ConsentRepository) {
    operator fun invoke(id: String, idNo: String, value: Boolean) {
        NidLog.d(TAG, "called invoke(id, idNo, value)")
        NidLog.d(TAG, "invoke(id, idNo, value) | id : ${id}")
        NidLog.d(TAG, "invoke(id, idNo, value) | idNo : ${idNo}")
        NidLog.d(TAG, "invoke(id, idNo, value) | value : ${value}")
        repository.setConsentStatus(
            id = id,
            idNo = idNo,
            value = if (value) "true" else "false"
        )
    }

    companion object {
        const val TAG = "SetUreConsentStatus"
    }
}

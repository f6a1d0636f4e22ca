/*
 * Reads the stored consent flag for an id and idNo from the repository.
 */
package app.consent

import repo.ConsentRepository

class GetUreConsentStatus(private val repository: ConsentRepository) {
    operator fun invoke(id: String, idNo: String): Boolean {
        return repository.getConsentStatus(
            id = id,
            idNo = idNo
        )
    }
}

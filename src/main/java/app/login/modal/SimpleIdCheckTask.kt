/*
 * Fetches one login id's status from the repository. A non-empty status list is stored and turns
 * loading on.
 */
package app.login.modal

internal class SimpleIdCheckTask(
    private val owner: NidSelectSimpleIdActivityViewModel,
    private val loginId: String,
) {
    suspend fun run() {
        val idStatus =
            owner.simpleIdRepository.getIdStatus(loginId = loginId)
        if (idStatus.isIdStatusListEmpty) return
        owner.loginInfoRepository.updateStatus(idStatus)
        owner.loading.value = true
    }
}

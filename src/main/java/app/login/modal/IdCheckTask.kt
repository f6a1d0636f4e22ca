/*
 * Fetches one login id's status. A non-empty status list is stored in the session and marks login
 * as in progress.
 */
package app.login.modal

internal class IdCheckTask(
    private val owner: SimpleLoginActivityViewModel,
    private val loginId: String,
) {
    suspend fun run() {
        val idStatus =
            owner.simpleLoginUseCase.getIdStatus(loginId = loginId)
        if (idStatus.isIdStatusListEmpty) return
        owner.loginSessionUseCase.updateStatus(idStatus)
        owner.loginInProgress.value = true
    }
}

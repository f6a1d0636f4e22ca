package account

/**
 * Backs up the accounts of the sign-in library (NidLoginManager.backup() calls it when one is set).
 */
interface AccountBackupService {
    fun backup()
}

/*
 * Supplies the factory passed to lazy in PasskeyJs and hands creation to NidLoginFeatureModule.
 */
package passkey.js

import nid.login.feature.NidLoginFeatureModule
import passkey.repository.PasskeyRepository

internal object PasskeyRepositoryProvider : () -> PasskeyRepository {
    override fun invoke(): PasskeyRepository {
        return NidLoginFeatureModule.createPasskeyRepository()
    }
}

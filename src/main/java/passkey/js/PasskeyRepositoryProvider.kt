package passkey.js

import nid.login.feature.PasskeyRepositoryFactory
import passkey.repository.PasskeyRepository

internal object PasskeyRepositoryProvider : () -> PasskeyRepository {
    override fun invoke(): PasskeyRepository {
        return PasskeyRepositoryFactory.create()
    }
}

package app.login.modal

import nid.login.feature.PasskeyRepositoryFactory

/**
 * Each call builds the passkey repository again. Nothing here keeps the result.
 */
fun currentStateSupplier() = PasskeyRepositoryFactory.create()

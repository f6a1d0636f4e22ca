package app.login.modal

import nid.login.feature.NidLoginFeatureModule

/**
 * Each call builds the passkey repository again. Nothing here keeps the result.
 */
fun currentStateSupplier() = NidLoginFeatureModule.createPasskeyRepository()
